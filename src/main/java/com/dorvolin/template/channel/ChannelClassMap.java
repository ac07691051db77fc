package com.dorvolin.template.channel;

/**
 * The channel SDK class for each channel id. Id 1 is the official channel; ids above 1 are
 * vendor channels.
 */
public class ChannelClassMap
{
    /**
     * @return the class name, or "" for an unknown id (the lookup then fails as a missing class)
     */
    public static String getClassName(int channelId)
    {
        switch (channelId)
        {
            case 1:
                return "com.dorvolin.template.channel.OfficialChannelSdk";
            case 2:
                return "stub.channel.VendorChannelSdk";
            default:
                return "";
        }
    }
}
