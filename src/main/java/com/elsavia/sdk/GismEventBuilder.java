/*
 * Produces the Event objects GismSDK.onEvent takes: each static factory returns a builder whose
 * build() makes an Event with its category and action already set, then adds its own values.
 * Event's map is package-visible, so GismSDK can add keys of its own. Booleans become "1" or "0"
 * and numbers their String.valueOf text.
 */
package com.elsavia.sdk;

import java.util.HashMap;

/**
 * Builders of the game events GismSDK.onEvent records: role creation, registration, payment and
 * level up. Each event is a category (ev_ct), an action (ev_ac) and its values.
 */
public class GismEventBuilder {

    public static class Event {
        final HashMap<String, String> params = new HashMap<>();

        Event(String category, String action) {
            params.put("ev_ct", category);
            params.put("ev_ac", action);
        }
    }

    public static RoleBuilder onRoleEVent() {
        return new RoleBuilder();
    }

    public static RegisterBuilder onRegisterEvent() {
        return new RegisterBuilder();
    }

    public static PayBuilder onPayEvent() {
        return new PayBuilder();
    }

    public static UpgradeBuilder onUpgradeEvent() {
        return new UpgradeBuilder();
    }

    public static class RoleBuilder {
        public Event build() {
            return new Event("role", "create");
        }
    }

    public static class RegisterBuilder {
        private String registerType;
        private boolean success;

        public RegisterBuilder registerType(String registerType) {
            this.registerType = registerType;
            return this;
        }

        public RegisterBuilder isRegisterSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Event build() {
            Event event = new Event("account", "register");
            event.params.put("reg_type", registerType);
            // An unset registerType puts null under reg_type; the flag defaults to false, giving
            // reg_suc "0".
            event.params.put("reg_suc", success ? "1" : "0");
            return event;
        }
    }

    public static class PayBuilder {
        private float payAmount;
        private boolean success;

        public PayBuilder payAmount(float payAmount) {
            this.payAmount = payAmount;
            return this;
        }

        public PayBuilder isPaySuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Event build() {
            Event event = new Event("pay", "pay");
            // Float text: payAmount 6 gives "6.0" and 0.1f gives "0.1".
            event.params.put("pay_amt", String.valueOf(payAmount));
            event.params.put("pay_suc", success ? "1" : "0");
            return event;
        }
    }

    public static class UpgradeBuilder {
        private int level;

        public UpgradeBuilder level(int level) {
            this.level = level;
            return this;
        }

        public Event build() {
            Event event = new Event("role", "upgrade");
            // level defaults to 0 when level() is never called.
            event.params.put("level", String.valueOf(level));
            return event;
        }
    }
}
