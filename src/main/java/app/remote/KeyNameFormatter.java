/*
 * Implements Function1 with two behaviours chosen by kind, both exposed as shared singletons.
 * commandJson (kind 0) renders a KeyCommand as a short object literal. keyName (kind 1, and any
 * nonzero kind) turns a numeric key code into a short display name.
 */
package app.remote;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class KeyNameFormatter implements Function1 {
    public static final KeyNameFormatter keyName = new KeyNameFormatter(1);
    public static final KeyNameFormatter commandJson = new KeyNameFormatter(0);
    public final int kind;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                KeyCommand keyCommand = (KeyCommand) obj;
                Intrinsics.checkNotNullParameter(keyCommand, "command");
                // Example: a down event for keyCode 65 gives {keyCode:65,isDown:true}. The keys
                // are unquoted, so the output is not strict JSON.
                return "{keyCode:" + keyCommand.keyCode + ",isDown:" + keyCommand.down + "}";
            default:
                // The argument must be a Number; it is truncated by intValue before any
                // comparison.
                int intValue = ((Number) obj).intValue();
                if (intValue == 8) {
                    return "Back";
                }
                if (intValue == 9) {
                    return "TAB";
                }
                if (intValue == 13) {
                    return "Enter";
                }
                if (intValue == 16) {
                    return "Shift";
                }
                if (intValue == 17) {
                    return "Ctrl";
                }
                if (intValue == 18) {
                    return "ALT";
                }
                if (intValue == 20) {
                    return "Caps";
                }
                if (intValue == 27) {
                    return "Esc";
                }
                if (intValue == 32) {
                    return "Space";
                }
                if (intValue == 45) {
                    return "Ins";
                }
                if (intValue == 46) {
                    return "Del";
                }
                if (intValue == 91) {
                    return "Win";
                }
                // Digits 48..57 and uppercase letters 65..90 map to the character with that code,
                // so 65 gives "A" and 57 gives "9".
                if ((48 <= intValue && intValue < 58) || (65 <= intValue && intValue < 91)) {
                    return String.valueOf((char) intValue);
                }
                // Codes 112..123 give F1..F12; for example, 112 - 111 = 1 yields "F1".
                if (112 <= intValue && intValue < 124) {
                    return "F" + (intValue - 111);
                }
                // The remaining fixed codes each map to a single punctuation character.
                if (intValue == 186) {
                    return ";";
                }
                if (intValue == 187) {
                    return "=";
                }
                if (intValue == 188) {
                    return ",";
                }
                if (intValue == 189) {
                    return "-";
                }
                if (intValue == 190) {
                    return ".";
                }
                if (intValue == 191) {
                    return "/";
                }
                if (intValue == 192) {
                    return "`";
                }
                if (intValue == 219) {
                    return "[";
                }
                if (intValue == 220) {
                    return "\\";
                }
                if (intValue == 221) {
                    return "]";
                }
                if (intValue == 222) {
                    return "'";
                }
                // Any code not matched above, including negative ones, falls back to "Key" plus
                // the number, so 300 gives "Key300".
                return "Key" + intValue;
        }
    }

    public KeyNameFormatter(int kind) {
        this.kind = kind;
    }
}
