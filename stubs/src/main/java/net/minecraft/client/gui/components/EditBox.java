// Stand-in for Minecraft: net.minecraft.client.gui.components.EditBox, written from the calls of this project; not the real class.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field: a value (typed at its end), a maximum length, a filter that a new value must
 * pass, and a responder told of each change. Typing reaches it while it is focused and editable.
 */
public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;
    private boolean editable = true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        this.value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        changed();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            changed();
        }
    }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setEditable(boolean editable) { this.editable = editable; }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    private boolean canType() {
        return isFocused() && editable && active && visible;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!canType() || Character.isISOControl(c) || c == '\u00a7') return false;
        String next = value + c;
        if (next.length() <= maxLength && filter.test(next)) {
            value = next;
            changed();
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canType()) return false;
        // Backspace, removing the last character, is the only key handled; the game's field also
        // moves a cursor, deletes forward and copies, cuts and pastes.
        if (keyCode == KEY_BACKSPACE && !value.isEmpty()) {
            String next = value.substring(0, value.length() - 1);
            if (filter.test(next)) {
                value = next;
                changed();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean inside = active && visible && button == 0 && isMouseOver(mouseX, mouseY);
        if (!inside) setFocused(false);
        return inside;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the text is drawn, with none of the border, background or cursor the game draws.
        graphics.drawString(font, value, x + 4, y + (height - 8) / 2, editable ? 0xE0E0E0 : 0x707070);
    }
}
