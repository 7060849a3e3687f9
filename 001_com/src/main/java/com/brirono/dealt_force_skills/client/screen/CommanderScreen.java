/*
 * Client-side commander menu that builds one of two panels, chosen at construction: a skill panel
 * for picking skill sources and buying upgrades, or a support panel for calling supports, buying
 * branch upgrades and picking a vehicle. Buttons that switch views or pages set a view field
 * (openChoice, branchView, vehicleView or a page index) and call rebuildWidgets, so init runs
 * again and the matching builder draws the new view. Purchases, skill picks and supports go to the
 * server as packets, while labels read ClientCommanderState. tick rebuilds the widgets whenever
 * that state's revision number changes. The picked vehicle id is also kept in a static field so
 * the next screen opened starts with it.
 */
package com.brirono.dealt_force_skills.client.screen;

import com.brirono.dealt_force_skills.character.CharacterDefinition;
import com.brirono.dealt_force_skills.character.ModCharacters;
import com.brirono.dealt_force_skills.character.SkillDefinition;
import com.brirono.dealt_force_skills.character.commander.CommanderBranchUpgrade;
import com.brirono.dealt_force_skills.character.commander.CommanderSkillChoice;
import com.brirono.dealt_force_skills.character.commander.CommanderStateManager;
import com.brirono.dealt_force_skills.character.commander.CommanderSupport;
import com.brirono.dealt_force_skills.character.commander.CommanderUpgrade;
import com.brirono.dealt_force_skills.client.CommanderInputHandler;
import com.brirono.dealt_force_skills.client.character.ClientCommanderState;
import com.brirono.dealt_force_skills.compat.SuperbWarfareCompat;
import com.brirono.dealt_force_skills.network.C2S_BuyCommanderBranchUpgrade;
import com.brirono.dealt_force_skills.network.C2S_BuyCommanderUpgrade;
import com.brirono.dealt_force_skills.network.C2S_CommanderSupport;
import com.brirono.dealt_force_skills.network.C2S_SetCommanderSkill;
import com.brirono.dealt_force_skills.network.NetworkHandler;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class CommanderScreen extends Screen {
    /**
     * Set in the constructor and never changed; true builds the support panel (up to 420 pixels
     * tall) and false the skill panel (up to 250).
     */
    private final boolean support;
    private int branchPage;
    /**
     * When non-null, init shows the candidate list for this slot instead of the skill panel; it is
     * cleared by picking a candidate or by the popup's back button.
     */
    private CommanderSkillChoice openChoice;
    /**
     * Reset to 0 whenever a slot's popup opens or closes; the arrows move it one page at a time.
     */
    private int choicePage;
    /**
     * Switches the support panel between the support action grid and the branch upgrade grid;
     * flipped by the bottom-row toggle, which also resets branchPage.
     */
    private boolean branchView;

    /**
     * Inside the support view, shows the vehicle picker instead of the action grid.
     */
    private boolean vehicleView;
    private int vehiclePage;
    /**
     * Last ClientCommanderState.revision() seen; tick compares against it to notice state changes.
     */
    private long stateRevision;

    /**
     * Static, so a vehicle picked in one screen instance carries over to the next screen opened.
     */
    private static String lastSelectedVehicleId = "";
    private String selectedVehicleId = lastSelectedVehicleId;
    /**
     * Page size for branch upgrades and also for the vehicle picker; the vehicle-select button
     * divides by it to jump to the page holding the current pick.
     */
    private static final int BRANCHES_PER_PAGE = 12;

    public CommanderScreen(boolean support) {
        super(Component.translatable(support
                ? "screen.dealt_force_skills.commander.support_title"
                : "screen.dealt_force_skills.commander.skill_title"));
        this.support = support;
    }

    @Override
    protected void init() {
        // Recorded before building, so tick only rebuilds for changes newer than the widgets just
        // built.
        stateRevision = ClientCommanderState.revision();
        if (this.support) {
            initSupport();
        } else {
            initSkills();
        }
    }

    @Override
    public void tick() {
        super.tick();
        // 轮询 revision，状态变化时重建控件，无需重新打开界面。
        if (this.stateRevision != ClientCommanderState.revision()) {
            this.stateRevision = ClientCommanderState.revision();
            // rebuildWidgets clears every widget and runs init again, which re-reads the revision;
            // costs, levels and cooldowns in labels refresh this way.
            this.rebuildWidgets();
        }
    }

    private void initSkills() {
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int left = panelLeft(panelWidth);
        int top = panelTop(panelHeight);
        // The candidate popup replaces the whole skill panel, including the upgrade and back
        // buttons.
        if (this.openChoice != null) {
            initChoicePopup(left, top, panelWidth);
            return;
        }
        CommanderSkillChoice[] choices = {
                CommanderSkillChoice.ACTIVE_1,
                CommanderSkillChoice.ACTIVE_2,
                CommanderSkillChoice.CORE_1,
                CommanderSkillChoice.CORE_2
        };
        // Two equal columns with 12-pixel margins and gap: at the minimum panel width of 320 this
        // gives (320-36)/2 = 142, and 12+142+12+142+12 fills exactly 320.
        int columnWidth = Math.max(120, (panelWidth - 36) / 2);
        for (int i = 0; i < choices.length; i++) {
            CommanderSkillChoice choice = choices[i];
            // Index 0..3 maps to a 2x2 grid: ACTIVE_1 and ACTIVE_2 on the first row, CORE_1 and
            // CORE_2 on the second, rows 34 pixels apart.
            int column = i % 2;
            int row = i / 2;
            this.addRenderableWidget(Button.builder(choiceLabel(choice), button -> cycleChoice(choice))
                    .bounds(left + 12 + column * (columnWidth + 12), top + 42 + row * 34, columnWidth, 28)
                    .tooltip(choiceTooltip(choice))
                    .build());
        }
        // Opens the passive configuration screen, passing this screen to its constructor.
        this.addRenderableWidget(Button.builder(Component.translatable("screen.dealt_force_skills.commander.passive.configure"), button -> Minecraft.getInstance().setScreen(new CommanderPassiveScreen(this)))
                .bounds(left + 12, top + 116, panelWidth - 24, 28)
                .tooltip(Tooltip.create(Component.translatable("screen.dealt_force_skills.commander.passive.configure.desc")))
                .build());
        CommanderUpgrade[] upgrades = CommanderUpgrade.values();
        for (int i = 0; i < upgrades.length; i++) {
            CommanderUpgrade upgrade = upgrades[i];
            // One button per upgrade constant in a single row, each slot a third of the inner
            // width; clicking only sends a buy request, and the label changes after
            // ClientCommanderState changes and tick rebuilds.
            this.addRenderableWidget(Button.builder(upgradeLabel(upgrade), button -> NetworkHandler.sendToServer(new C2S_BuyCommanderUpgrade(upgrade)))
                    .bounds(left + 12 + i * ((panelWidth - 24) / 3), top + 158, Math.max(1, (panelWidth - 36) / 3), 28)
                    .tooltip(Tooltip.create(Component.translatable(upgrade.translationKey() + ".desc")))
                    .build());
        }
        this.addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> this.onClose())
                .bounds(left + (panelWidth - 160) / 2, top + panelHeight - 32, 160, 24)
                .build());
    }

    private void initChoicePopup(int left, int top, int panelWidth) {
        // Candidates come from CommanderStateManager for the open slot; an empty list leaves only
        // the navigation and back buttons.
        List<CharacterDefinition> candidates = CommanderStateManager.availableSources(this.openChoice);

        int pageSize = 12;
        // This is the last page index, not a count: 12 candidates give 11/12 = 0, 13 give 12/12 =
        // 1, and an empty list gives -1/12 = 0 because Java division truncates toward zero.
        int pageCount = Math.max(0, (candidates.size() - 1) / pageSize);
        // Clamps only the local page used for drawing; the stored choicePage is not written back.
        int page = Math.max(0, Math.min(this.choicePage, pageCount));
        int start = page * pageSize;
        int end = Math.min(candidates.size(), start + pageSize);
        int buttonWidth = Math.max(120, (panelWidth - 36) / 2);
        for (int i = start; i < end; i++) {
            CharacterDefinition candidate = candidates.get(i);
            int local = i - start;
            int column = local % 2;
            int row = local / 2;
            this.addRenderableWidget(Button.builder(candidate.displayName(), button -> {
                        // The lambda reads this.openChoice at click time, so the packet and the
                        // client-side update must come before it is nulled; writing the client
                        // state right away lets the rebuilt panel show the new source without
                        // waiting for the server.
                        NetworkHandler.sendToServer(new C2S_SetCommanderSkill(this.openChoice, candidate.id()));
                        ClientCommanderState.setSource(this.openChoice, candidate.id());
                        this.openChoice = null;
                        this.rebuildWidgets();
                    })
                    .bounds(left + 12 + column * (buttonWidth + 12), top + 48 + row * 30, buttonWidth, 24)
                    .tooltip(Tooltip.create(candidate.skill(this.openChoice.skillSlot()).map(SkillDefinition::displayDescription).orElse(Component.empty())))
                    .build());
        }

        // Page count for the label and the right arrow: ceil(size/12), at least 1, so 25
        // candidates give 3 pages and an empty list shows 1/1.
        int pageNavigationCount = Math.max(1, (candidates.size() + pageSize - 1) / pageSize);
        this.addRenderableWidget(Button.builder(Component.literal("<"), button -> {
                    this.choicePage = Math.max(0, this.choicePage - 1);
                    this.rebuildWidgets();
                })
                .bounds(left + 12, top + this.panelHeight() - 32, 40, 24)
                .build());
        // Inert button used as a page label; its handler does nothing.
        this.addRenderableWidget(Button.builder(Component.translatable("screen.dealt_force_skills.commander.choice_page",
                        page + 1, pageNavigationCount), button -> {
                })
                .bounds(left + 58, top + this.panelHeight() - 32, 100, 24)
                .build());
        this.addRenderableWidget(Button.builder(Component.literal(">"), button -> {
                    this.choicePage = Math.min(pageNavigationCount - 1, this.choicePage + 1);
                    this.rebuildWidgets();
                })
                .bounds(left + 164, top + this.panelHeight() - 32, 40, 24)
                .build());

        // The back button starts at least 210 pixels in, clearing the arrows and label that end at
        // 204: at width 320 it sits at left+210 and is 98 wide, at 760 it sits at left+628 and is
        // 120 wide.
        int backX = Math.max(left + panelWidth - 132, left + 210);
        this.addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> {
                    this.openChoice = null;
                    this.choicePage = 0;
                    this.rebuildWidgets();
                })
                .bounds(backX, top + this.panelHeight() - 32, left + panelWidth - 12 - backX, 24)
                .build());
    }

    private void initSupport() {
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int left = panelLeft(panelWidth);
        int top = panelTop(panelHeight);
        // Three columns with 6-pixel gaps, at least 92 wide; at panel width 320 this is 284/3 =
        // 94.
        int supportWidth = Math.max(92, (panelWidth - 36) / 3);
        if (this.branchView) {
            CommanderBranchUpgrade[] branches = CommanderBranchUpgrade.values();
            // Ceiling division, e.g. 13 branch upgrades give 2 pages; branchPage is then clamped
            // and stored back.
            int pageCount = (branches.length + BRANCHES_PER_PAGE - 1) / BRANCHES_PER_PAGE;
            this.branchPage = Math.max(0, Math.min(this.branchPage, pageCount - 1));
            int start = this.branchPage * BRANCHES_PER_PAGE;
            int end = Math.min(branches.length, start + BRANCHES_PER_PAGE);
            for (int i = start; i < end; i++) {
                CommanderBranchUpgrade upgrade = branches[i];
                int local = i - start;
                // Three columns by up to four rows fill one page of 12.
                int column = local % 3;
                int row = local / 3;
                this.addRenderableWidget(Button.builder(branchUpgradeLabel(upgrade), button -> NetworkHandler.sendToServer(new C2S_BuyCommanderBranchUpgrade(upgrade)))
                        .bounds(left + 12 + column * (supportWidth + 6), top + 42 + row * 28, supportWidth, 24)
                        .tooltip(branchTooltip(upgrade))
                        .build());
            }
            // The page row sits 60 pixels above the bottom so it stays clear of the shared toggle
            // and back row at 32.
            this.addRenderableWidget(Button.builder(Component.literal("<"), button -> { this.branchPage = Math.max(0, this.branchPage-1); this.rebuildWidgets(); })
                    .bounds(left + 12, top + this.panelHeight() - 60, 40, 24)
                    .build());
            this.addRenderableWidget(Button.builder(Component.translatable("screen.dealt_force_skills.commander.branch_page", this.branchPage+1, pageCount), button -> {})
                    .bounds(left + 58, top + this.panelHeight() - 60, 120, 24)
                    .build());
            this.addRenderableWidget(Button.builder(Component.literal(">"), button -> { this.branchPage = Math.min(pageCount-1, this.branchPage+1); this.rebuildWidgets(); })
                    .bounds(left + 184, top + this.panelHeight() - 60, 40, 24)
                    .build());
        } else {
            // The return also skips the shared toggle and back buttons, so the picker supplies its
            // own back button.
            if (this.vehicleView) {
                initVehiclePopup(left, top, panelWidth);
                return;
            }
            CommanderSupport[] supports = CommanderSupport.values();
            // With no remembered pick, default to the first registered vehicle, or stay blank when
            // none exist.
            if (this.selectedVehicleId.isBlank()) {
                this.selectedVehicleId = SuperbWarfareCompat.registeredVehicleIds(Minecraft.getInstance().level)
                        .stream().findFirst().map(ResourceLocation::toString).orElse("");
                lastSelectedVehicleId = this.selectedVehicleId;
            }
            for (int i = 0; i < supports.length; i++) {
                CommanderSupport action = supports[i];
                int column = i % 3;
                int row = i / 3;
                this.addRenderableWidget(Button.builder(supportLabel(action), button -> useSupport(action))
                        .bounds(left + 12 + column * (supportWidth + 6), top + 42 + row * 28, supportWidth, 24)
                        .tooltip(supportTooltip(action))
                        .build());
            }
            // The list is fetched again; if the remembered id is no longer registered, the pick
            // falls back to the first vehicle (or blank) and the static copy follows.
            List<ResourceLocation> vehicles = SuperbWarfareCompat.registeredVehicleIds(Minecraft.getInstance().level);
            if (!this.selectedVehicleId.isBlank()) {
                boolean available = vehicles.stream().anyMatch(id -> id.toString().equals(this.selectedVehicleId));
                if (!available) {
                    this.selectedVehicleId = vehicles.stream().findFirst().map(ResourceLocation::toString).orElse("");
                    lastSelectedVehicleId = this.selectedVehicleId;
                }
            }
            // Without registered vehicles the select button is left out, and supports are sent
            // with the blank id.
            if (!vehicles.isEmpty()) {
                // Placed on the row after the last support row: (length+2)/3 is the row count, so
                // seven supports use three rows and the button lands at top+42+84.
                this.addRenderableWidget(Button.builder(Component.translatable("screen.dealt_force_skills.commander.vehicle_select", selectedVehicleName(vehicles)), button -> {
                            this.vehicleView = true;
                            // Opens the picker on the page holding the current pick: index 25
                            // gives page 25/12 = 2, and an id not in the list gives indexOf -1,
                            // clamped to 0.
                            this.vehiclePage = Math.max(0, vehicles.indexOf(ResourceLocation.parse(this.selectedVehicleId))) / BRANCHES_PER_PAGE;
                            this.rebuildWidgets();
                        })
                        .bounds(left + 12, top + 42 + ((supports.length + 2) / 3) * 28, panelWidth - 24, 24)
                        .build());
            }
        }
        // Shared bottom row for both support views; resetting branchPage makes the branch grid
        // open on its first page after each toggle.
        this.addRenderableWidget(Button.builder(Component.translatable(this.branchView ? "screen.dealt_force_skills.commander.show_supports" : "screen.dealt_force_skills.commander.show_branches"), button -> { this.branchView = !this.branchView; this.branchPage = 0; this.rebuildWidgets(); })
                .bounds(left + panelWidth - 220, top + this.panelHeight() - 32, 100, 24)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> this.onClose())
                .bounds(left + panelWidth - 112, top + this.panelHeight() - 32, 100, 24)
                .build());
    }

    private void initVehiclePopup(int left, int top, int panelWidth) {
        List<ResourceLocation> vehicles = SuperbWarfareCompat.registeredVehicleIds(Minecraft.getInstance().level);
        // Two columns and up to six rows per 12-entry page, with the same column width as the
        // skill panel.
        int buttonWidth = Math.max(120, (panelWidth - 36) / 2);
        int pageSize = BRANCHES_PER_PAGE;
        // At least one page, so an empty list still clamps vehiclePage to 0 and the label reads
        // 1/1.
        int pageCount = Math.max(1, (vehicles.size() + pageSize - 1) / pageSize);
        this.vehiclePage = Math.max(0, Math.min(this.vehiclePage, pageCount - 1));
        int start = this.vehiclePage * pageSize;
        int end = Math.min(vehicles.size(), start + pageSize);
        for (int i = start; i < end; i++) {
            ResourceLocation id = vehicles.get(i);
            int local = i - start;
            int column = local % 2;
            int row = local / 2;
            this.addRenderableWidget(Button.builder(vehicleName(id), button -> {
                        // Stores the pick in both the instance and static fields, then leaves the
                        // picker; the rebuilt support grid shows the new name on the select
                        // button.
                        this.selectedVehicleId = id.toString();
                        lastSelectedVehicleId = this.selectedVehicleId;
                        this.vehicleView = false;
                        this.rebuildWidgets();
                    })
                    .bounds(left + 12 + column * (buttonWidth + 12), top + 46 + row * 28, buttonWidth, 24)
                    .build());
        }
        this.addRenderableWidget(Button.builder(Component.literal("<"), button -> { this.vehiclePage = Math.max(0, this.vehiclePage-1); this.rebuildWidgets(); })
                .bounds(left + 12, top + this.panelHeight() - 32, 40, 24)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("screen.dealt_force_skills.commander.vehicle_page", this.vehiclePage+1, pageCount), button -> {})
                .bounds(left + 58, top + this.panelHeight() - 32, 120, 24)
                .build());
        this.addRenderableWidget(Button.builder(Component.literal(">"), button -> { this.vehiclePage = Math.min(pageCount-1, this.vehiclePage+1); this.rebuildWidgets(); })
                .bounds(left + 184, top + this.panelHeight() - 32, 40, 24)
                .build());
        // Also resets the page, although the select button recomputes it from the current pick
        // when reopening.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> { this.vehicleView = false; this.vehiclePage = 0; this.rebuildWidgets(); })
                .bounds(left + panelWidth - 132, top + this.panelHeight() - 32, 120, 24)
                .build());
    }

    private Component selectedVehicleName(List<ResourceLocation> vehicles) {
        // A blank id means nothing is picked, and a stored string that ResourceLocation.parse
        // rejects is shown the same way instead of throwing.
        if (this.selectedVehicleId.isBlank()) return Component.translatable("screen.dealt_force_skills.commander.vehicle_none");
        try {
            return vehicleName(ResourceLocation.parse(this.selectedVehicleId));
        } catch (RuntimeException ignored) {
            return Component.translatable("screen.dealt_force_skills.commander.vehicle_none");
        }
    }

    private Component vehicleName(ResourceLocation id) {
        // Without a loaded level the raw id string is shown.
        if (Minecraft.getInstance().level == null) return Component.literal(id.toString());
        // The registry lookup supplies the entity's translated name; a null result also falls back
        // to the id string.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
        return type == null ? Component.literal(id.toString()) : type.getDescription();
    }

    private void cycleChoice(CommanderSkillChoice choice) {
        // Opens the candidate popup for this slot on its first page; init sees openChoice on the
        // rebuild.
        this.openChoice = choice;
        this.choicePage = 0;
        this.rebuildWidgets();
    }

    private void useSupport(CommanderSupport action) {
        Minecraft minecraft = Minecraft.getInstance();
        // Nothing happens without a local player.
        if (minecraft.player == null)
            return;
        // Default target is 16 blocks along the look direction from the player's position; a block
        // under the crosshair replaces it with that block's centre.
        net.minecraft.world.phys.Vec3 position = minecraft.player.position().add(minecraft.player.getLookAngle().scale(16.0D));
        if (minecraft.hitResult instanceof BlockHitResult hit) {
            position = net.minecraft.world.phys.Vec3.atCenterOf(hit.getBlockPos());
        }
        // -1 stands for no entity under the crosshair.
        int entityId = minecraft.crosshairPickEntity == null ? -1 : minecraft.crosshairPickEntity.getId();
        if (action.targeted()) {
            // 定向支援需在场上选择目标位置：关闭界面，交给输入处理器完成。
            CommanderInputHandler.armSupport(action, this.selectedVehicleId);
            this.onClose();
        } else {
            // Untargeted supports are requested at once with the computed position, entity id and
            // picked vehicle id, then the screen closes.
            NetworkHandler.sendToServer(new C2S_CommanderSupport(action, position, entityId, this.selectedVehicleId));
            this.onClose();
        }
    }

    private Component choiceLabel(CommanderSkillChoice choice) {
        String source = ClientCommanderState.source(choice);
        // The source id comes from client state; if no character is registered under it, a gray
        // dash is used as the name.
        Component name = ModCharacters.get(source).map(CharacterDefinition::displayName).orElse(Component.literal("-").withStyle(ChatFormatting.GRAY));
        return Component.translatable(choice.translationKey(), name);
    }

    private Tooltip choiceTooltip(CommanderSkillChoice choice) {
        String source = ClientCommanderState.source(choice);
        // Looks up the chosen character's skill for this slot's skillSlot; a missing character or
        // skill gives the not-selected text.
        return Tooltip.create(ModCharacters.get(source)
                .flatMap(character -> character.skill(choice.skillSlot()))
                .map(SkillDefinition::displayDescription)
                .orElse(Component.translatable("screen.dealt_force_skills.commander.skill_not_selected")));
    }

    private Component upgradeLabel(CommanderUpgrade upgrade) {
        int level = ClientCommanderState.upgradeLevel(upgrade);
        long cost = upgrade.cost(level);
        // A negative cost from upgrade.cost(level) marks the top level and is shown as MAX instead
        // of a number.
        return Component.translatable(upgrade.translationKey(), level, cost < 0L ? "MAX" : cost);
    }

    private Component supportLabel(CommanderSupport action) {
        // Cooldown ticks are divided by 20 to give whole seconds, truncated: 39 ticks show as 1.
        return Component.translatable(action.translationKey(), action.cost(), ClientCommanderState.cooldownTicks(action) / 20);
    }

    private Component branchUpgradeLabel(CommanderBranchUpgrade upgrade) {
        // Owned upgrades show the owned text in place of their cost.
        return Component.translatable(upgrade.translationKey(),
                ClientCommanderState.ownsBranchUpgrade(upgrade)
                        ? Component.translatable("screen.dealt_force_skills.commander.owned")
                        : Component.literal(Long.toString(upgrade.cost())));
    }

    private Tooltip supportTooltip(CommanderSupport action) {
        // The key is built from the enum constant name lowercased with Locale.ROOT, so a constant
        // FOO_BAR reads support.foo_bar.desc whatever the user's locale.
        return Tooltip.create(Component.translatable("screen.dealt_force_skills.commander.support." + action.name().toLowerCase(java.util.Locale.ROOT) + ".desc"));
    }

    private Tooltip branchTooltip(CommanderBranchUpgrade upgrade) {
        // Each branch tooltip is its own description, a line break, then one text shared by all
        // branch upgrades.
        return Tooltip.create(Component.translatable(upgrade.translationKey() + ".desc")
                .append("\n")
                .append(Component.translatable("screen.dealt_force_skills.commander.branch.generic_desc")));
    }

    /** Drawn once, first in render; super.render would otherwise draw it again over the panel. */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Panel fill, top strip, title and points come after the background, and super.render goes
        // last so the widgets draw on top of the panel.
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        int left = panelLeft(panelWidth);
        int top = panelTop(panelHeight);
        graphics.fill(left, top, left + panelWidth, top + panelHeight, 0xE6101820);
        graphics.fill(left, top, left + panelWidth, top + 2, 0xFF55AAFF);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, top + 10, 0xFFFFFF);
        // Tactical points are read every frame, so this line updates without a rebuild.
        graphics.drawCenteredString(this.font, Component.translatable("screen.dealt_force_skills.commander.points", ClientCommanderState.tacticalPoints()), this.width / 2, top + 27, 0xFFD866);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    private int panelWidth() {
        // Width is clamped to 320..760: a 500-pixel screen gives 480, while a 300-pixel screen
        // still gives 320 and panelLeft becomes -10.
        return Math.min(760, Math.max(320, this.width - 20));
    }

    private int panelHeight() {
        // At most 420 for the support panel and 250 for skills, shrunk to 12 pixels less than the
        // screen height when the screen is shorter.
        return Math.min(this.height - 12, this.support ? 420 : 250);
    }

    private int panelLeft(int panelWidth) {
        return (this.width - panelWidth) / 2;
    }

    private int panelTop(int panelHeight) {
        // Centred vertically but never closer than 6 pixels to the top: height 300 with a 288
        // panel gives exactly 6.
        return Math.max(6, (this.height - panelHeight) / 2);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while open, so client state can change under the screen, which is
        // why tick polls for rebuilds.
        return false;
    }
}
