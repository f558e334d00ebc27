/*
 * Client screen that lists auction listings in a paged 24-slot grid, filtered by seller, category
 * and a search text. init lays out the widgets around the centered panel; render and mouseClicked
 * both recompute the filtered list from allListings and the shared currentPage, so what is drawn
 * and what a click hits always agree. Clicking someone else's listing opens a confirmation modal
 * through modalPurchaseTarget, while clicking one's own listing sends a cancel packet at once.
 * Selling, claiming earnings, buying and cancelling are all requests sent to the server, and every
 * path except selling closes the screen afterwards.
 */
package com.daldenex.minecoin.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.daldenex.minecoin.auction.AuctionCategory;
import com.daldenex.minecoin.auction.AuctionListing;
import com.daldenex.minecoin.network.ModNetwork;
import com.daldenex.minecoin.network.PacketCancelAuction;
import com.daldenex.minecoin.network.PacketCollectEarnings;
import com.daldenex.minecoin.network.PacketOpenAuctionSell;
import com.daldenex.minecoin.network.PacketPurchaseAuction;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

/**
 * Pantalla del Catálogo de Subastas.
 * GUI de 256x200 píxeles con grilla 6x4 y buscador integrado.
 * Adaptativa en centrado y paginación.
 */
public class AuctionMainScreen extends Screen {

    /**
     * Panel texture, drawn from its top-left corner into a 256x256 texture sheet.
     */
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation
            .fromNamespaceAndPath("minecoin", "textures/gui/auction_catalog_main.png");

    /**
     * Equals the number of entries in SLOT_POSITIONS (twelve per half), so one page fills every
     * slot exactly once and page N starts at filtered index N*24.
     */
    private static final int ITEMS_PER_PAGE = 24;

    /**
     * Never changed here; each render and click filters it again from scratch.
     */
    private final List<AuctionListing> allListings;
    /**
     * Read only in init, where a positive value is the sole condition for creating the claim
     * button.
     */
    private final int unclaimedEarnings;

    private final int imageWidth = 256;
    private final int imageHeight = 200;

    /**
     * Top-left corner of the panel on screen, recomputed on every init so a resize re-centers it.
     */
    private int leftPos;
    private int topPos;

    /**
     * Zero-based page index. Search typing, category cycling and the seller toggle reset it to 0,
     * and render clamps it when it runs past the last page.
     */
    private int currentPage = 0;
    private AuctionCategory selectedCategory = AuctionCategory.ALL;
    private boolean onlyMyAuctions = false;

    // Widgets
    private EditBox searchBox;
    private Button prevButton;
    private Button nextButton;
    private Button categoryButton;
    private Button myAuctionsButton;
    private Button sellButton;
    private Button claimEarningsButton;

    // Estado de modal
    private AuctionListing modalPurchaseTarget = null;
    /**
     * Built in init and shown only while modalPurchaseTarget is set, so the purchase can only be
     * confirmed through the modal.
     */
    private Button modalConfirmButton;
    private Button modalCancelButton;

    // Lista de coordenadas de los slots visuales de articulos, relativas a la GUI
    private static final int[][] SLOT_POSITIONS = {
            // Columna 1 (Izquierda)
            {18, 34}, {54, 34}, {90, 34},
            {18, 68}, {54, 68}, {90, 68},
            {18, 102}, {54, 102}, {90, 102},
            {18, 136}, {54, 136}, {90, 136},
            // Columna 2 (Derecha)
            {142, 34}, {178, 34}, {214, 34},
            {142, 68}, {178, 68}, {214, 68},
            {142, 102}, {178, 102}, {214, 102},
            {142, 136}, {178, 136}, {214, 136}
    };

    /**
     * Receives a snapshot of listings and earnings; the screen never refreshes them, so a new
     * screen is needed to see changes.
     */
    public AuctionMainScreen(List<AuctionListing> allListings, int unclaimedEarnings) {
        super(Component.literal("Catálogo de Subastas"));
        this.allListings = allListings;
        this.unclaimedEarnings = unclaimedEarnings;
    }

    @Override
    protected void init() {
        super.init();
        // Centers the panel, e.g. a 480x300 scaled window gives leftPos (480-256)/2 = 112 and
        // topPos (300-200)/2 = 50.
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        // 1. Campo de texto de búsqueda (parte superior derecha de la GUI)
        searchBox = new EditBox(font, leftPos + 148, topPos + 16, 86, 12, Component.literal("Buscar..."));
        searchBox.setMaxLength(25);
        searchBox.setTextColor(0x3D2E1E);
        searchBox.setBordered(false);
        // Filtering follows the new text on the next frame; going back to page 0 keeps a deep page
        // from falling past the end of a shorter result.
        searchBox.setResponder(s -> {
            currentPage = 0; // Al escribir, regresar a la página 1
        });
        addRenderableWidget(searchBox);

        // 2. Botón de categoría / tipo (izquierda superior)
        categoryButton = Button.builder(Component.literal("🔖 " + selectedCategory.getDisplayName()), btn -> {
            // Ciclar categoría
            int nextIdx = (selectedCategory.ordinal() + 1) % AuctionCategory.values().length;
            // The modulo wraps the last category back to the first, so repeated clicks cycle
            // through every value in declaration order.
            selectedCategory = AuctionCategory.values()[nextIdx];
            categoryButton.setMessage(Component.literal("🔖 " + selectedCategory.getDisplayName()));
            currentPage = 0;
            Minecraft.getInstance().getSoundManager()
                    .play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.2f));
        })
                .bounds(leftPos + 18, topPos + 15, 96, 13)
                .build();
        addRenderableWidget(categoryButton);

        // 3. Botones de paginación
        prevButton = Button.builder(Component.literal("◀"), btn -> {
            // Guard keeps the index from going negative; the button is also greyed out by render
            // when on the first page.
            if (currentPage > 0) {
                currentPage--;
                Minecraft.getInstance().getSoundManager()
                        .play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0f));
            }
        })
                .bounds(leftPos + 18, topPos + 175, 20, 14)
                .build();
        addRenderableWidget(prevButton);

        nextButton = Button.builder(Component.literal("▶"), btn -> {
            // getTotalPages reruns the full filter, so the limit reflects the current search and
            // category at click time.
            if (currentPage < getTotalPages() - 1) {
                currentPage++;
                Minecraft.getInstance().getSoundManager()
                        .play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0f));
            }
        })
                .bounds(leftPos + 104, topPos + 175, 20, 14)
                .build();
        addRenderableWidget(nextButton);

        // 4. Botón Vender
        sellButton = Button.builder(Component.literal("➕ Vender"), btn -> {
            // Only sends the request; unlike the other actions it leaves this screen open.
            ModNetwork.sendToServer(new PacketOpenAuctionSell());
            Minecraft.getInstance().getSoundManager()
                    .play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.1f));
        })
                .bounds(leftPos + 138, topPos + 175, 52, 14)
                .build();
        addRenderableWidget(sellButton);

        // 5. Botón Mis Subastas 
        myAuctionsButton = Button.builder(Component.literal(onlyMyAuctions ? "🌐 Todas" : "📦 Mis Ventas"), btn -> {
            // Flips between showing everything and only the local player's listings; the label
            // swaps to name the other mode.
            onlyMyAuctions = !onlyMyAuctions;
            myAuctionsButton.setMessage(Component.literal(onlyMyAuctions ? "🌐 Todas" : "📦 Mis Ventas"));
            currentPage = 0;
            Minecraft.getInstance().getSoundManager()
                    .play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0f));
        })
                .bounds(leftPos + 192, topPos + 175, 52, 14)
                .build();
        addRenderableWidget(myAuctionsButton);

        // 6. Botón cobrar ganancias si hay saldo
        if (unclaimedEarnings > 0) {
            // Groups thousands with commas regardless of the player's locale, e.g. 12345 becomes
            // 12,345. The button sits 2 pixels past the panel's 200-pixel bottom edge.
            String earnStr = "💰 Cobrar: " + NumberFormat.getNumberInstance(Locale.US).format(unclaimedEarnings);
            claimEarningsButton = Button.builder(Component.literal(earnStr), btn -> {
                ModNetwork.sendToServer(new PacketCollectEarnings());
                onClose();
            })
                    .bounds(leftPos + 138, topPos + 190, 106, 12)
                    .build();
            addRenderableWidget(claimEarningsButton);
        }

        // 7. Botones modales de confirmación de compra
        modalConfirmButton = Button.builder(Component.literal("✔ COMPRAR"), btn -> {
            // Sends only the listing id, then clears the target and closes the screen instead of
            // waiting for a reply.
            if (modalPurchaseTarget != null) {
                ModNetwork.sendToServer(new PacketPurchaseAuction(modalPurchaseTarget.getId()));
                modalPurchaseTarget = null;
                onClose();
            }
        })
                .bounds((this.width / 2) - 65, (this.height / 2) + 16, 60, 18)
                .build();
        // A resize rebuilds the widgets, so the buttons follow a modal that is still open.
        modalConfirmButton.visible = modalPurchaseTarget != null;
        addRenderableWidget(modalConfirmButton);

        // Placed beside the confirm button, both centered on the whole window rather than on the
        // panel, matching the centered modal box.
        modalCancelButton = Button.builder(Component.literal("✖ Cancelar"), btn -> {
            // Closing the modal hides both buttons and clears the target, which re-enables slot
            // clicks and hover highlights.
            modalPurchaseTarget = null;
            modalConfirmButton.visible = false;
            modalCancelButton.visible = false;
        })
                .bounds((this.width / 2) + 5, (this.height / 2) + 16, 60, 18)
                .build();
        modalCancelButton.visible = modalPurchaseTarget != null;
        addRenderableWidget(modalCancelButton);
    }

    // Filtra la lista original por categoría y el texto ingresado en el buscador
    private List<AuctionListing> getFilteredListings() {
        // Lowercased and trimmed so the match is case-insensitive and ignores surrounding spaces;
        // before init has built the search box it counts as no filter.
        String filter = searchBox != null ? searchBox.getValue().toLowerCase(Locale.ROOT).trim() : "";
        // When no local player exists the UUID stays null, and the "my auctions" filter then lets
        // every listing through.
        java.util.UUID myUUID = Minecraft.getInstance().player != null
                ? Minecraft.getInstance().player.getUUID()
                : null;

        List<AuctionListing> filtered = new ArrayList<>();
        // Checks run in order — seller, then category, then text — and a listing is kept only if
        // it passes all three; input order is preserved.
        for (AuctionListing listing : allListings) {
            // Filtrar por ventas personales
            if (onlyMyAuctions && myUUID != null && !listing.getSellerUUID().equals(myUUID)) {
                continue;
            }

            // Filtrar por categoría
            if (!selectedCategory.matches(listing.getItemStack())) {
                continue;
            }

            // Filtrar por nombre de artículo o vendedor
            if (!filter.isEmpty()) {
                // The text matches if it appears anywhere in either the item's display name or the
                // seller's name.
                String itemName = listing.getItemStack().getHoverName().getString().toLowerCase(Locale.ROOT);
                String seller = listing.getSellerName().toLowerCase(Locale.ROOT);
                if (!itemName.contains(filter) && !seller.contains(filter)) {
                    continue;
                }
            }
            filtered.add(listing);
        }
        return filtered;
    }

    private int getTotalPages() {
        int size = getFilteredListings().size();
        // Always at least one page, e.g. 0 listings give 1, 24 give 1 and 25 give ceil(25/24) = 2.
        return Math.max(1, (int) Math.ceil(size / (double) ITEMS_PER_PAGE));
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // 🔒 Ignorar clics en los artículos si hay un modal abierto
        if (modalPurchaseTarget != null) {
            // While the modal is open, clicks skip slot detection but still reach the widgets, so
            // confirm and cancel keep working.
            return super.mouseClicked(mouseX, mouseY, button);
        }

        // Only the left button selects slots; other buttons go straight to the default handling.
        if (button == 0) {
            List<AuctionListing> filtered = getFilteredListings();
            int startIndex = currentPage * ITEMS_PER_PAGE;

            // Detectar qué artículo fue clickeado
            for (int i = 0; i < SLOT_POSITIONS.length; i++) {
                // Maps visual slot i to a filtered index; on a partial last page the loop stops at
                // the first empty slot.
                int itemIdx = startIndex + i;
                if (itemIdx >= filtered.size())
                    break;

                int sx = leftPos + SLOT_POSITIONS[i][0];
                int sy = topPos + SLOT_POSITIONS[i][1];

                // Hit box is 26x28 with inclusive edges, the same rectangle render uses for the
                // gold highlight.
                if (mouseX >= sx && mouseX <= sx + 26 && mouseY >= sy && mouseY <= sy + 28) {
                    AuctionListing listing = filtered.get(itemIdx);
                    java.util.UUID myUUID = Minecraft.getInstance().player != null
                            ? Minecraft.getInstance().player.getUUID()
                            : null;

                    // Si el artículo es mío, clic cancela la venta directamente
                    if (myUUID != null && listing.getSellerUUID().equals(myUUID)) {
                        // Own listings are cancelled on a single click with no confirmation, and
                        // the screen closes right after sending.
                        ModNetwork.sendToServer(new PacketCancelAuction(listing.getId()));
                        Minecraft.getInstance().getSoundManager()
                                .play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0f));
                        onClose();
                        return true;
                    }

                    // Abrir modal de compra
                    modalPurchaseTarget = listing;
                    // Showing both buttons here pairs with setting the target; render then draws
                    // the modal on top of everything.
                    modalConfirmButton.visible = true;
                    modalCancelButton.visible = true;
                    Minecraft.getInstance().getSoundManager()
                            .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.2f));
                    return true;
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Left empty because render darkens the screen itself with renderTransparentBackground.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Evitar aplicar el fondo borroso (blur post-processing effect).
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // En lugar del fondo por defecto (que produce blur),
        // dibujamos nuestro propio fondo oscurecido transparente:
        renderTransparentBackground(g);

        // 🎨 Dibujar textura GUI principal
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // Resets the shader color to opaque white first so a tint left by earlier drawing does not
        // color the panel.
        g.blit(GUI_TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);

        // 🖌️ Placeholder dinámico para la búsqueda si está vacía
        if (searchBox != null && searchBox.getValue().isEmpty()) {
            // Drawn only while the box is empty, giving the borderless search field a hint.
            g.drawString(font, "🔍 Buscar...", leftPos + 150, topPos + 16, 0x8C7456, false);
        }

        // 💰 Calcular créditos totales del jugador alineado a la esquina superior
        // derecha
        net.minecraft.client.player.LocalPlayer player = Minecraft.getInstance().player;
        // Recomputed on every frame from the local player, so the wallet tracks live inventory
        // changes while the screen is open.
        int totalCredits = com.daldenex.minecoin.util.EconomyHelper.calculateTotalPlayerCredits(player);
        String formattedTotal = java.text.NumberFormat.getNumberInstance(java.util.Locale.US).format(totalCredits);

        // Dibuja la billetera en la parte superior derecha, sobresaliendo
        // por encima del borde superior de la GUI (topPos - 10)
        int bx = leftPos + 176;
        // Negative offset lifts the wallet 10 pixels above the panel's top edge.
        int by = topPos - 10;
        int bw = 70;
        int bh = 17;

        // Borde dorado y fondo marrón oscuro
        g.fill(bx, by, bx + bw, by + bh, 0xFFDAA520);
        // Each fill is inset one more pixel than the last, leaving a 1-pixel gold rim, a dark ring
        // and the inner background.
        g.fill(bx + 1, by + 1, bx + bw - 1, by + bh - 1, 0xFF2A1B0E);
        g.fill(bx + 2, by + 2, bx + bw - 2, by + bh - 2, 0xFF3D2E1E);

        String displayStr = "\u00a76🪙 \u00a7a" + formattedTotal + " \u00a72CR";
        g.pose().pushPose();
        // Longer numbers are drawn smaller, e.g. "1,234,567" (9 characters) uses 0.85 while
        // "12,345" (6) uses 0.95.
        float scale = formattedTotal.length() > 6 ? 0.85f : 0.95f;
        g.pose().translate(bx + 4, by + 4, 0.0f);
        g.pose().scale(scale, scale, 1.0f);
        g.drawString(font, displayStr, 0, 0, 0xFF55FF55, false);
        g.pose().popPose();

        // 📄 Indicador de paginación dinámico
        int totalPages = getTotalPages();
        // Clamps a page that no longer exists, e.g. page index 3 with 2 total pages becomes 1, the
        // last page.
        if (currentPage >= totalPages) {
            currentPage = Math.max(0, totalPages - 1);
        }
        String pageStr = "Pág. " + (currentPage + 1) + " / " + totalPages;
        // Centers the label in a 60-pixel gap starting 40 pixels in; a 50-pixel-wide label starts
        // at leftPos + 45.
        int pw = font.width(pageStr);
        // Centramos en el espacio entre los botones (18 + 20 + margen)
        g.drawString(font, pageStr, leftPos + 40 + (60 - pw) / 2, topPos + 178, 0x3D2E1E, false);

        // Habilitar/Deshabilitar botones de navegación
        prevButton.active = currentPage > 0;
        // Both buttons are re-enabled or disabled each frame from the clamped page, so the arrows
        // match the click guards.
        nextButton.active = currentPage < totalPages - 1;

        // 📦 Obtener artículos paginados
        List<AuctionListing> filtered = getFilteredListings();
        // Same start index and slot walk as mouseClicked, so the drawn slots line up with
        // clickable ones.
        int startIndex = currentPage * ITEMS_PER_PAGE;
        AuctionListing hoveredListing = null;

        for (int i = 0; i < SLOT_POSITIONS.length; i++) {
            int itemIdx = startIndex + i;
            if (itemIdx >= filtered.size())
                break;

            AuctionListing listing = filtered.get(itemIdx);
            int sx = leftPos + SLOT_POSITIONS[i][0];
            int sy = topPos + SLOT_POSITIONS[i][1];

            // Dibujar artículo en el centro del slot visual (+5, +3)
            net.minecraft.world.item.ItemStack stack = listing.getItemStack();
            // Offset places the 16x16 item inside the 26x28 slot, with the price underneath.
            g.renderItem(stack, sx + 5, sy + 3);
            g.renderItemDecorations(font, stack, sx + 5, sy + 3);

            // Estilizar y dibujar el precio debajo del ítem
            String priceStr = formatPriceShort(listing.getPrice());
            // Minimum of 1 keeps the centering math defined even for an empty string.
            int prw = Math.max(1, font.width(priceStr));
            g.pose().pushPose();
            float pScale = 0.52F;
            // Centers the scaled text on the slot's middle: a 30-pixel-wide price at 0.52 scale is
            // about 15.6 wide, so it starts 7.8 pixels left of sx+13.
            g.pose().translate(sx + 13 - (prw * pScale / 2F), sy + 21, 0);
            g.pose().scale(pScale, pScale, 1F);
            g.drawString(font, priceStr, 0, 0, 0x2E6B2E, false);
            g.pose().popPose();

            // Resaltar el slot bajo el cursor
            if (modalPurchaseTarget == null && mouseX >= sx && mouseX <= sx + 26 && mouseY >= sy && mouseY <= sy + 28) {
                // Only one slot can contain the cursor, so the last match is the single hovered
                // listing; it is left null while the modal is open.
                hoveredListing = listing;
                g.renderOutline(sx, sy, 26, 28, 0xFFFFD700); // Resaltado dorado
            }
        }

        // 🖱️ Llamar super.render para renderizar los widgets
        super.render(g, mouseX, mouseY, partialTick);

        // 🏷️ Tooltip elegante al hacer hover sobre la billetera
        if (modalPurchaseTarget == null && mouseX >= bx && mouseX <= bx + bw && mouseY >= by && mouseY <= by + bh) {
            // Tooltips are drawn after super.render so they appear on top of the buttons and
            // search box.
            g.renderComponentTooltip(font, java.util.List.of(
                    Component.literal("\u00a76\u00a7lTus Fondos"),
                    Component.literal("\u00a7a" + formattedTotal + " \u00a72Créditos"),
                    Component.literal("\u00a77(En carteras e inventario)")), mouseX, mouseY);
        }

        // 📋 Tooltip detallado de la subasta bajo el mouse (evitar mostrar si hay un
        // modal abierto)
        if (hoveredListing != null && modalPurchaseTarget == null) {
            // The double check is redundant with the loop's own modal check, but it keeps the
            // tooltip hidden under an open modal.
            renderAuctionTooltip(g, hoveredListing, mouseX, mouseY);
        }

        // 🔒 Modal Bloqueado si se abrió una subasta
        if (modalPurchaseTarget != null) {
            // Drawn last so its overlay covers the grid, wallet and other widgets.
            renderPurchaseModal(g, mouseX, mouseY, partialTick);
        }
    }

    private String formatPriceShort(int price) {
        if (price >= 1000) {
            // Rounds down to one decimal of thousands using integer division: 12345 becomes 123,
            // then 12.3, shown as "12.3k"; 1999 shows "1.9k" and 999 stays "999c".
            return (price / 100 / 10.0) + "k";
        }
        return price + "c";
    }

    private void renderAuctionTooltip(GuiGraphics g, AuctionListing listing, int mouseX, int mouseY) {
        // Starts from the item's standard tooltip lines, copied into a new list so seller, price
        // and time lines can be appended.
        List<Component> tooltip = new ArrayList<>(Screen.getTooltipFromItem(minecraft, listing.getItemStack()));
        tooltip.add(Component.literal("§8────────────────────────"));
        tooltip.add(Component.literal("§6Vendedor: §f" + listing.getSellerName()));
        tooltip.add(Component.literal(
                "§ePrecio: §6§l" + java.text.NumberFormat.getNumberInstance(java.util.Locale.US).format(listing.getPrice()) + " §eCréditos"));
        tooltip.add(Component.literal("§7Tiempo restante: §f" + listing.getTimeRemainingFormatted()));

        java.util.UUID myUUID = Minecraft.getInstance().player != null ? Minecraft.getInstance().player.getUUID()
                : null;
        // Hint line mirrors mouseClicked: own listings say cancel, all others say buy.
        if (myUUID != null && listing.getSellerUUID().equals(myUUID)) {
            tooltip.add(Component.literal("§c▶ [Clic izquierdo para Cancelar]"));
        } else {
            tooltip.add(Component.literal("§a▶ [Clic izquierdo para Comprar]"));
        }

        g.renderComponentTooltip(font, tooltip, mouseX, mouseY);
    }

    private void renderPurchaseModal(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Fondo semitransparente protector
        g.fill(0, 0, this.width, this.height, 0xAA000000);

        // Centers a fixed 190x88 box on the window, independent of the panel's position.
        int mx = (this.width - 190) / 2;
        int my = (this.height - 88) / 2;

        // Contenedor de confirmación estilo cuero pergamino de Minecraft
        g.fill(mx, my, mx + 190, my + 88, 0xFFEAD8B8);
        g.renderOutline(mx, my, 190, 88, 0xFF4A2A14);
        g.renderOutline(mx + 2, my + 2, 186, 84, 0xFFD4AF37);

        String title = "CONTRATO DE COMPRA";
        int tw = font.width(title);
        g.drawString(font, title, mx + (190 - tw) / 2, my + 8, 0x3D2E1E, false);

        // Nombrar artículo
        String itemStr = modalPurchaseTarget.getItemStack().getHoverName().getString();
        // Names longer than 22 characters are cut to 20 characters plus "..", e.g. a 25-character
        // name is shown as 22 characters.
        if (itemStr.length() > 22)
            itemStr = itemStr.substring(0, 20) + "..";
        String askStr = "¿Comprar §1" + itemStr + "§0?";
        int aw = font.width(askStr);
        g.drawString(font, askStr, mx + (190 - aw) / 2, my + 25, 0x3D2E1E, false);

        // Precio resaltado en verde
        String priceStr = "Por: §2§l" + java.text.NumberFormat.getNumberInstance(java.util.Locale.US).format(modalPurchaseTarget.getPrice()) + " §0Créditos";
        int pw = font.width(priceStr);
        g.drawString(font, priceStr, mx + (190 - pw) / 2, my + 39, 0x2E6B2E, false);

        // Renders the buttons again after the overlay fill so they stay visible and usable above
        // it.
        modalConfirmButton.render(g, mouseX, mouseY, partialTick);
        modalCancelButton.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running in single player while the catalog is open.
        return false;
    }
}
