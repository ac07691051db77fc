// Stand-in for the UC Gism SDK: one builder serves all four events; each setter appends its value.
package com.gism.sdk;

public class GismEventBuilder {
    private final StringBuilder line;

    private GismEventBuilder(String name) {
        line = new StringBuilder(name);
    }

    public static GismEventBuilder onRegisterEvent() { return new GismEventBuilder("register"); }

    public static GismEventBuilder onPayEvent() { return new GismEventBuilder("pay"); }

    public static GismEventBuilder onRoleEVent() { return new GismEventBuilder("role"); }

    public static GismEventBuilder onUpgradeEvent() { return new GismEventBuilder("upgrade"); }

    private GismEventBuilder add(Object value) {
        line.append(' ').append(value);
        return this;
    }

    public GismEventBuilder registerType(String type) { return add(type); }

    public GismEventBuilder isRegisterSuccess(boolean success) { return add(success); }

    public GismEventBuilder payAmount(float amount) { return add(amount); }

    public GismEventBuilder isPaySuccess(boolean success) { return add(success); }

    public GismEventBuilder level(int level) { return add(level); }

    public GismEvent build() { return new GismEvent(line.toString()); }
}
