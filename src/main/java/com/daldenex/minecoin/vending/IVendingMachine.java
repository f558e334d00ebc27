/*
 * Contract that the menus, block entity and block share for reading and editing a vending
 * machine's trades, earnings, title, hologram flag and admin mode.
 */
package com.daldenex.minecoin.vending;

import net.minecraft.core.BlockPos;

//Interfaz para entablar comunicacion Menu, BlockEntity y Block
public interface IVendingMachine {
    VendingTrade getTrade(int index);
    void setTrade(int index, VendingTrade trade);
    BlockPos getBlockPos();
    
    int getEarningsCoinBalance();
    int getEarningsItemCount();
    String getShopTitle();
    boolean isShowHologram();
    void setShowHologram(boolean hologram);
    
    boolean isAdmin(); 
    void setAdmin(boolean admin);
}
