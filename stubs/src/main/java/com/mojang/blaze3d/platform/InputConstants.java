// Stand-in for com.mojang.blaze3d.platform.InputConstants: key types and keys
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() { // getType
            return type;
        }

        public int m_84873_() { // getValue
            return value;
        }

        public String m_84874_() { // getName
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key m_84895_(int value) { // getOrCreate
            // Names here are always the prefix plus the code, while vanilla pre-registers named
            // keys such as key.keyboard.space.
            return keys.computeIfAbsent(value, v -> new Key(prefix + "." + v, this, v));
        }
    }
}
