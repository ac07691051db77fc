/*
 * Keeps three kinds of template state in one private preferences file: the join switch as a
 * string, the pending order numbers as a string set, and the last role as a JSON string. Every
 * write uses apply, so the value is in memory at once and on disk later. Each pending-order change
 * reads the stored set, edits a copy and writes the whole set back.
 */
package com.dorvolin.template.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvolin.template.bean.RoleParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The template's stored values, in a preferences file of its own: the join switch, the orders
 * whose report the server has not confirmed yet, and the last role.
 */
public class PrefsUtil
{
    private static final String FILE = "sswl_template";
    /**
     * The stored key is "config_value", not the constant's name; changing the string would lose
     * values saved before.
     */
    private static final String JOIN_SWITCH = "config_value";
    private static final String PENDING_ORDERS = "pending_orders";
    private static final String ROLE_PARAM = "role_param";

    private static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Saves the server's config value, the join switch read on the next start.
     */
    public static void saveJoinSwitch(Context context, String value)
    {
        getPreferences(context).edit().putString(JOIN_SWITCH, value).apply();
    }

    /**
     * @return the saved join switch; null before any was saved
     */
    public static String getJoinSwitch(Context context)
    {
        return getPreferences(context).getString(JOIN_SWITCH, null);
    }

    public static void savePendingOrder(Context context, String orderSn)
    {
        // The set returned by getStringSet must not be modified, so it is copied first. Adding an
        // order number already present leaves the set as it was.
        Set<String> orders = new HashSet<>(getPreferences(context).getStringSet(PENDING_ORDERS, new HashSet<String>()));
        orders.add(orderSn);
        getPreferences(context).edit().putStringSet(PENDING_ORDERS, orders).apply();
    }

    public static void removePendingOrder(Context context, String orderSn)
    {
        Set<String> orders = new HashSet<>(getPreferences(context).getStringSet(PENDING_ORDERS, new HashSet<String>()));
        // Removing a number that is not there changes nothing, but the set is still written back.
        orders.remove(orderSn);
        getPreferences(context).edit().putStringSet(PENDING_ORDERS, orders).apply();
    }

    public static String[] getPendingOrders(Context context)
    {
        // Returns an empty array, never null, when no order is pending; the order of elements is
        // unspecified because the set is a hash set.
        return getPreferences(context).getStringSet(PENDING_ORDERS, new HashSet<String>()).toArray(new String[0]);
    }

    public static void saveRoleParam(Context context, RoleParam roleParam)
    {
        try
        {
            // JSONObject.put drops a key whose value is null, and getRoleParam's optString then
            // reads it back as "" rather than null.
            JSONObject json = new JSONObject();
            json.put("roleID", roleParam.getRoleID());
            json.put("roleName", roleParam.getRoleName());
            json.put("roleLevel", roleParam.getRoleLevel());
            json.put("serverID", roleParam.getServerID());
            json.put("serverName", roleParam.getServerName());
            getPreferences(context).edit().putString(ROLE_PARAM, json.toString()).apply();
        }
        catch (JSONException e)
        {
            LogUtil.e("save role: " + e.getMessage());
        }
    }

    /**
     * @return the last role saved; null when none was
     */
    public static RoleParam getRoleParam(Context context)
    {
        String text = getPreferences(context).getString(ROLE_PARAM, null);
        if (text == null)
        {
            return null;
        }
        try
        {
            // Text that is not valid JSON is logged and treated as no saved role; a missing
            // roleLevel reads as 0.
            JSONObject json = new JSONObject(text);
            RoleParam roleParam = new RoleParam();
            roleParam.setRoleID(json.optString("roleID"));
            roleParam.setRoleName(json.optString("roleName"));
            roleParam.setRoleLevel(json.optInt("roleLevel"));
            roleParam.setServerID(json.optString("serverID"));
            roleParam.setServerName(json.optString("serverName"));
            return roleParam;
        }
        catch (JSONException e)
        {
            LogUtil.e("read role: " + e.getMessage());
            return null;
        }
    }
}
