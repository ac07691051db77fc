/*
 * Holds one pay request as plain mutable fields with no checks: each setter stores its argument as
 * given and each getter returns it. A channel reads it when building an order, and the total in
 * cents is price times count. For example, price 600 and count 2 make 1200 cents. Fields left
 * unset stay 0 or null, except count.
 */
package com.dorvolin.template.bean;

/**
 * A game's pay request. The price is in cents, for one item; the total is price * count.
 */
public class PayParam
{
    /**
     * Cents for one item, so 600 stands for 6 yuan. It starts at 0 until setPrice is called.
     */
    private int price;

    /**
     * Defaults to 1, so a request whose count is never set stands for a single item.
     */
    private int count = 1;

    private String roleID;

    private String roleName;

    private String productId;

    private String productName;

    private String productDesc;

    private String serverID;

    private String cpOrderId;

    private String extend;

    public int getPrice()
    {
        return price;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public String getRoleID()
    {
        return roleID;
    }

    public void setRoleID(String roleID)
    {
        this.roleID = roleID;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getProductDesc()
    {
        return productDesc;
    }

    public void setProductDesc(String productDesc)
    {
        this.productDesc = productDesc;
    }

    public String getServerID()
    {
        return serverID;
    }

    public void setServerID(String serverID)
    {
        this.serverID = serverID;
    }

    /**
     * The game's own order number.
     */
    public String getCpOrderId()
    {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId)
    {
        this.cpOrderId = cpOrderId;
    }

    /**
     * Passed through to the game's server untouched.
     */
    public String getExtend()
    {
        return extend;
    }

    public void setExtend(String extend)
    {
        this.extend = extend;
    }

    @Override
    public String toString()
    {
        // Lists every field, quoting the strings between single quotes, so a null string shows as
        // 'null' and an empty one as ''.
        return "PayParam{price=" + price + ", count=" + count + ", roleID='" + roleID + "', roleName='" + roleName
                + "', productId='" + productId + "', productName='" + productName + "', productDesc='" + productDesc
                + "', serverID='" + serverID + "', cpOrderId='" + cpOrderId + "', extend='" + extend + "'}";
    }
}
