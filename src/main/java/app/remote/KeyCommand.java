/*
 * An immutable key event to send: a key code plus whether it is a press (true) or a release
 * (false). Equality and hashing cover both fields, so a press and a release of the same key are
 * distinct values.
 */
package app.remote;

public final class KeyCommand {
    public final boolean down;
    public final int keyCode;

    public KeyCommand(int keyCode, boolean down) {
        this.keyCode = keyCode;
        this.down = down;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyCommand)) return false;
        KeyCommand other = (KeyCommand) o;
        if (this.keyCode != other.keyCode) return false;
        return this.down == other.down;
    }

    @Override
    public final int hashCode() {
        return (Integer.hashCode(this.keyCode) * 31) + (this.down ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "KeyCommand(keyCode=" + this.keyCode + ", isDown=" + this.down + ")";
    }
}
