/*
 * Defines three input modes, each with the label shown on its ModeSwitcher tab; tabs follow
 * declaration order.
 */
package app.remote;

public enum InputMode {
    PHONE_KEYBOARD("手机键盘"),
    SHORTCUTS("快捷方式"),
    COMPUTER_KEYBOARD("电脑键盘");
    
    public final String label;

    InputMode(String label) {
        this.label = label;
    }
}
