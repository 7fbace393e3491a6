/*
 * Each type lives in its own map keyed by id, so one id may carry both a boolean and an integer.
 * The setters report true every time, and an unset id queries as false or 0.
 */
package com.belrozo.videobox.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native engine's policy store: numbered boolean and integer policies. A query
 * of a policy never set does not succeed.
 */
public class ZMPolicyDataHelper {
    private static ZMPolicyDataHelper instance;

    private final Map<Integer, Boolean> booleanPolicies = new HashMap<>();
    private final Map<Integer, Integer> intPolicies = new HashMap<>();

    public static class BooleanQueryResult {
        private final boolean success;
        private final boolean result;

        public BooleanQueryResult(boolean success, boolean result) {
            this.success = success;
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean getResult() {
            return result;
        }
    }

    public static class IntQueryResult {
        private final boolean success;
        private final int result;

        IntQueryResult(boolean success, int result) {
            this.success = success;
            this.result = result;
        }

        public boolean isSuccess() {
            return success;
        }

        public int getResult() {
            return result;
        }
    }

    public static synchronized ZMPolicyDataHelper getInstance() {
        if (instance == null) {
            instance = new ZMPolicyDataHelper();
        }
        return instance;
    }

    public boolean setBooleanPolicy(int id, boolean value) {
        booleanPolicies.put(id, value);
        return true;
    }

    public boolean setIntPolicy(int id, int value) {
        intPolicies.put(id, value);
        return true;
    }

    public BooleanQueryResult queryBooleanPolicy(int id) {
        Boolean value = booleanPolicies.get(id);
        return new BooleanQueryResult(value != null, value != null && value);
    }

    public IntQueryResult queryIntPolicy(int id) {
        Integer value = intPolicies.get(id);
        return new IntQueryResult(value != null, value == null ? 0 : value);
    }
}
