/*
 * Editor for a spawner's settings. The server's open message supplies the block position and
 * current values, the player edits an entity id and six integer fields, and Done sends everything
 * back in one configure packet. Field boxes are stored in the order they are added, and save reads
 * them by that position. An invalid number leaves the screen open and shows an error line.
 */
package com.brirono.dealt_force_skills.client.screen;

import com.brirono.dealt_force_skills.network.C2S_ConfigureHvkAdvancedSpawner;
import com.brirono.dealt_force_skills.network.NetworkHandler;
import com.brirono.dealt_force_skills.network.S2C_OpenHvkAdvancedSpawner;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class HvkAdvancedSpawnerScreen extends Screen {
    private static final int PANEL_WIDTH = 360;
    private final S2C_OpenHvkAdvancedSpawner data;
    private EditBox entityId;
    private final List<Field> fields = new ArrayList<>();
    private Component error = Component.empty();
    private HvkAdvancedSpawnerScreen(S2C_OpenHvkAdvancedSpawner data) {
        super(Component.translatable("screen.dealt_force_skills.hvk_advanced_spawner"));
        this.data=data;
    }
    public static void open(S2C_OpenHvkAdvancedSpawner data) {
        Minecraft.getInstance().setScreen(new HvkAdvancedSpawnerScreen(data));
    }
    @Override protected void init() {
        // init runs again on every resize, so fields is cleared first. The same layout formula is
        // repeated in render to place the labels.
        fields.clear(); final int width=360,left=(this.width-width)/2,top=Math.max(20,(height-270)/2);
        entityId=new EditBox(font,left+150,top+30,190,20,Component.translatable("screen.dealt_force_skills.hvk_advanced_spawner.entity")); entityId.setMaxLength(1024); entityId.setValue(data.entityId()); addRenderableWidget(entityId);
        // Order matters: save reads index 0 as the interval through index 5 as the activity range,
        // and render draws the labels 26 pixels apart to match.
        addField(left,top+56,"spawn_interval",data.spawnInterval()); addField(left,top+82,"spawn_count",data.spawnCount()); addField(left,top+108,"living_limit",data.livingLimit()); addField(left,top+134,"total_limit",data.totalLimit()); addField(left,top+160,"random_range",data.randomRange()); addField(left,top+186,"activity_range",data.activityRange());
        addRenderableWidget(Button.builder(net.minecraft.client.gui.CommonComponents.GUI_DONE,b->save()).bounds(left+150,top+240,92,20).build());
        addRenderableWidget(Button.builder(net.minecraft.client.gui.CommonComponents.GUI_CANCEL,b->onClose()).bounds(left+248,top+240,92,20).build());
        setInitialFocus(entityId);
    }
    /**
     * Eleven characters fit the longest int text, "-2147483648".
     */
    private void addField(int left,int y,String key,int value){ EditBox box=new EditBox(font,left+250,y,90,20,Component.translatable("screen.dealt_force_skills.hvk_advanced_spawner."+key)); box.setValue(Integer.toString(value)); box.setMaxLength(11); addRenderableWidget(box); fields.add(new Field(key,box)); }
    private void save() {
        try {
            // Any bad field aborts the whole save before anything is sent.
            int interval=parse(fields.get(0).box), count=parse(fields.get(1).box), live=parse(fields.get(2).box), total=parse(fields.get(3).box), random=parse(fields.get(4).box), active=parse(fields.get(5).box);
            NetworkHandler.sendToServer(new C2S_ConfigureHvkAdvancedSpawner(data.pos(), entityId.getValue(), interval,count,live,total,random,active));
            onClose();
        } catch (NumberFormatException ignored) { error=Component.translatable("screen.dealt_force_skills.hvk_advanced_spawner.invalid"); }
    }
    /**
     * The text is parsed as a long first, so out-of-range input such as "2147483648" is rejected
     * instead of overflowing. Empty or non-numeric text throws as well, and surrounding spaces are
     * trimmed.
     */
    private static int parse(EditBox box){ long value=Long.parseLong(box.getValue().trim()); if(value<Integer.MIN_VALUE||value>Integer.MAX_VALUE) throw new NumberFormatException(); return (int)value; }
    /**
     * Drawn once, first in render; super.render would otherwise draw it again over the panel.
     */
    @Override public void renderBackground(GuiGraphics graphics,int mouseX,int mouseY,float partialTick){ }
    /**
     * The backdrop is drawn here once, before the panel. Each label sits 6 pixels below its box's
     * y, so the first is at top + 62 against the box at top + 56.
     */
    @Override public void render(GuiGraphics graphics,int mouseX,int mouseY,float partialTick){ super.renderBackground(graphics,mouseX,mouseY,partialTick); int left=(width-360)/2,top=Math.max(20,(height-270)/2); graphics.fill(left,top,left+360,top+270,0xE0101519); graphics.drawCenteredString(font,title,width/2,top+9,0xFFFFFF); graphics.drawString(font,Component.translatable("screen.dealt_force_skills.hvk_advanced_spawner.entity"),left+12,top+36,0xDDE7EA,false); for(int i=0;i<fields.size();i++) graphics.drawString(font,Component.translatable("screen.dealt_force_skills.hvk_advanced_spawner."+fields.get(i).key),left+12,top+62+i*26,0xDDE7EA,false); if(!error.getString().isEmpty()) graphics.drawString(font,error,left+12,top+246,0xFF6666,false); super.render(graphics,mouseX,mouseY,partialTick); }
    private record Field(String key,EditBox box) {}
}
