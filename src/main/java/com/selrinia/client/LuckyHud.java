/*
 * Receives notices from the network and draws them on the client as cards stacked in the top-right
 * corner, along with one large instruction line in the centre. The register method points the
 * shared network receiver at receive. Styles 3 and 2 clear or set the instruction, and any other
 * style updates or adds a card. The render layer prunes cards whose time has run out and draws the
 * rest. Both paths call syncLevel first, so all cards and the instruction are wiped whenever the
 * client's level object changes.
 */
package com.selrinia.client;

import com.selrinia.SelriNia;
import com.selrinia.challenge.GameRules;
import com.selrinia.network.HudMessages;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * Client-side notice stack and centred instruction overlay.
 */
@EventBusSubscriber(modid = SelriNia.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class LuckyHud {

    /**
     * One stacked notice. The title is the key used for updates, born drives the slide-in, and
     * until marks the start of the slide-out, 6.5 s after creation or after the last update.
     */
    private static final class Card {
        final String title;
        String text;
        int style;
        final long born;
        long until;

        Card(String title, String text, int style, long now) {
            this.title = title;
            this.text = text;
            this.style = style;
            this.born = now;
            this.until = now + 6_500L;
        }
    }

    /**
     * Holds at most three cards, oldest first.
     */
    private static final List<Card> cards = new ArrayList<>();
    /**
     * The level seen on the last call, compared by identity, so any new level object or null
     * resets the overlay.
     */
    private static ClientLevel currentLevel;
    private static String instruction = "";
    private static long instructionUntil;

    /**
     * Monotonic milliseconds taken from nanoTime, so card timing does not depend on wall-clock
     * changes.
     */
    private static long now() {
        return System.nanoTime() / 1_000_000L;
    }

    @SubscribeEvent
    public static void register(RegisterGuiLayersEvent event) {
        // Until this runs, HudMessages keeps its default receiver, which drops every notice.
        HudMessages.clientReceiver = LuckyHud::receive;
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath(SelriNia.MODID, "notices"),
                (graphics, delta) -> render(graphics));
    }

    private static void syncLevel() {
        ClientLevel level = Minecraft.getInstance().level;
        if (currentLevel != level) {
            cards.clear();
            instruction = "";
            currentLevel = level;
        }
    }

    private static void receive(HudMessages.Notice notice) {
        syncLevel();
        long now = now();
        // style 3 clears the instruction, style 2 shows one
        if (notice.style() == 3) {
            instruction = "";
            return;
        }
        if (notice.style() == 2) {
            instruction = notice.text();
            instructionUntil = now + 4_000L;
            return;
        }
        // A notice whose title matches a visible card replaces that card's text and style and
        // restarts its 6.5 s timer, instead of adding a second card.
        for (Card card : cards) {
            if (card.title.equals(notice.title())) {
                card.text = notice.text();
                card.style = notice.style();
                card.until = now + 6_500L;
                return;
            }
        }
        // With three cards present, the oldest is removed before appending, so a fourth distinct
        // title pushes out the first.
        if (cards.size() == 3) {
            cards.remove(0);
        }
        cards.add(new Card(notice.title(), notice.text(), notice.style(), now));
    }

    private static void render(GuiGraphics g) {
        syncLevel();
        Minecraft mc = Minecraft.getInstance();
        // With no player or no level, everything is discarded.
        if (mc.player == null || mc.level == null) {
            cards.clear();
            instruction = "";
            return;
        }
        // Timers keep running while the GUI is hidden, so cards can run out unseen.
        if (mc.options.hideGui) {
            return;
        }
        long now = now();
        // Cards stay 300 ms past until so that the slide-out can finish before they are removed.
        cards.removeIf(c -> now >= c.until + 300L);

        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        // Card width is the scaled screen width minus 28, clamped to 120..228; a width of 200
        // gives 172 and a width of 100 gives 120.
        int width = Math.min(228, Math.max(120, sw - 28));
        int y = 42;

        for (Card card : cards) {
            List<FormattedCharSequence> lines = mc.font.split(
                    Component.literal(card.text), width - 22);
            if (lines.size() > 8) {
                lines = lines.subList(0, 8);
            }
            // 27 pixels cover the title, padding and bar, plus 10 per wrapped line; with the
            // 8-line cap, a card is at most 107 tall.
            int height = 27 + lines.size() * 10;
            // A card that would reach within 8 pixels of the bottom is not drawn, and neither are
            // any cards after it this frame.
            if (y + height > sh - 8) {
                break;
            }
            // With offset 0 the card sits at its resting x; with offset 1 it moves width + 12 to
            // the right, to sw + 2, which is just off screen.
            double offset = GameRules.slideOffset(now - card.born, now - card.until);
            int x = sw - width - 10 + (int) ((width + 12) * offset);
            // A negative style gives red, style 1 gives gold, and any other value gives purple.
            int accent = card.style < 0 ? 0xFFFF7F7F
                    : card.style == 1 ? 0xFFFFD36A : 0xFFAD82FF;
            g.fill(x, y, x + width, y + height, 0xED171326);
            g.fill(x, y, x + 3, y + height, accent);
            g.drawString(mc.font, mc.font.plainSubstrByWidth(card.title, width - 22),
                    x + 10, y + 7, accent, false);
            int lineY = y + 21;
            for (FormattedCharSequence line : lines) {
                g.drawString(mc.font, line, x + 10, lineY, 0xFFF3EFFC, false);
                lineY += 10;
            }
            // The bottom bar shrinks as time runs out, using (until - now) / 6500 clamped to 0..1;
            // with 3250 ms left it fills half of width - 3.
            g.fill(x + 3, y + height - 2,
                    x + 3 + (int) ((width - 3) * Math.max(0.0, Math.min(
                            1.0, (card.until - now) / 6_500.0))),
                    y + height, accent);
            y += height + 6;
            // Once y passes sh - 70, no more cards are placed.
            if (y > sh - 70) {
                break;
            }
        }

        if (!instruction.isEmpty() && now < instructionUntil) {
            // The scale is 1.5 below a width of 400 and 2.2 otherwise; the wrap width is divided
            // by the scale so that scaled lines fit within sw - 50.
            float scale = sw < 400 ? 1.5f : 2.2f;
            List<FormattedCharSequence> lines = mc.font.split(
                    Component.literal(instruction), (int) ((sw - 50) / scale));
            g.pose().pushPose();
            // The origin moves to the horizontal centre at 28% of the height, and each line is
            // centred on x 0, 12 unscaled pixels below the one before.
            g.pose().translate(sw / 2f, sh * 0.28f, 0f);
            g.pose().scale(scale, scale, 1f);
            int ly = 0;
            for (FormattedCharSequence line : lines) {
                g.drawString(mc.font, line, -mc.font.width(line) / 2, ly, 0xFFFFE9A8, true);
                ly += 12;
            }
            g.pose().popPose();
        }
    }
}
