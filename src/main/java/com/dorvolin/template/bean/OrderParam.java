package com.dorvolin.template.bean;

import java.util.Map;

/**
 * A channel's order: the game's pay request, the extra params the channel adds for the server,
 * and, when the server created the order, its order id and reply data.
 */
public class OrderParam
{
    private PayParam payParam;

    private Map<String, String> extraParam;

    private String sswlOrderId;

    private String extraResult;

    public OrderParam(PayParam payParam, Map<String, String> extraParam)
    {
        this.payParam = payParam;
        this.extraParam = extraParam;
    }

    public PayParam getPayParam()
    {
        return payParam;
    }

    public Map<String, String> getExtraParam()
    {
        return extraParam;
    }

    public String getSswlOrderId()
    {
        return sswlOrderId;
    }

    public void setSswlOrderId(String sswlOrderId)
    {
        this.sswlOrderId = sswlOrderId;
    }

    /**
     * The server's order reply data, as JSON text.
     */
    public String getExtraResult()
    {
        return extraResult;
    }

    public void setExtraResult(String extraResult)
    {
        this.extraResult = extraResult;
    }
}
