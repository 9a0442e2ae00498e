package app.remote;

import android.graphics.RectF;

import j0.c_2;

/**
 * rect starts empty and is mutable, yet it takes part in equals and hashCode. Changing it alters
 * the hash of a button held in a hash-based collection.
 */
public final class KeyButton {
    public final String text;
    public final int keyCode;
    public final RectF rect;

    public KeyButton(String text, int keyCode) {
        RectF rectF = new RectF();
        this.text = text;
        this.keyCode = keyCode;
        this.rect = rectF;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyButton)) {
            return false;
        }
        KeyButton keyButton = (KeyButton) obj;
        if (!c_2.d(this.text, keyButton.text) || this.keyCode != keyButton.keyCode || !c_2.d(this.rect, keyButton.rect)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.rect.hashCode() + ((Integer.hashCode(this.keyCode) + (this.text.hashCode() * 31)) * 31);
    }

    public String toString() {
        return "KeyButton(text=" + this.text + ", keyCode=" + this.keyCode + ", rect=" + this.rect + ")";
    }
}
