/*
 * Lists every event kind together with its display title, its length in seconds and three flags
 * for destructive, hostile and arena events. allowed combines the flags with the config switches
 * to decide whether a kind may run, and id and parse convert between a constant and its lowercase
 * string form. Every listed constant has destructive set to false, so in practice only the master
 * switch and, for hostile kinds, the hostile switch decide allowed.
 */
package com.selrinia.challenge;

import com.selrinia.Config;

import java.util.Locale;

public enum EventKind {
    /**
     * Arguments run title, seconds, destructive, hostile, arena; sessions count seconds times 20
     * ticks, so BAT_MATHS lasts 700 ticks.
     */
    BAT_MATHS("Bat Maths",35,false,false,true), WHEEL_OF_MISFORTUNE("Wheel of Misfortune",20,false,false,true), DEAL_OR_NO_DIAMOND("Deal or No Diamond",25,false,false,true),
    CASH_OUT_OR_CRY("Cash Out or Cry",25,false,false,true), SIMON_SAYS("Simon Says, Steve Does",30,false,false,true), SHEEP_SHUFFLE("The Sheep Shuffle",20,false,false,true),
    FISHING_FOR_TROUBLE("Fishing for Trouble",45,false,true,true), SUSPICIOUS_AUCTION("The Suspicious Auction",30,false,false,true), GREEDY_GOBLIN("Greedy Goblin's Button",30,false,true,true),
    RED_LIGHT_GOLD_LIGHT("Red Light, Gold Light",25,false,false,true), ANVIL_WEATHER("Anvil Weather Forecast",12,false,false,true), CHICKEN_JURY("Chicken Jury",25,false,false,true),
    EMERGENCY_SANDWICH("The Emergency Sandwich",15,false,false,true), POCKET_BASE("Pocket Supply Cache",25,false,false,true), ORE_PINATA("Ore Pinata",20,false,false,true),
    SPECIFIC_TOOL("The Extremely Specific Tool",10,false,false,false), INVENTORY_INSURANCE("Inventory Insurance",10,false,false,false), OVERTIME_PAY("Overtime Pay",16,false,false,false),
    REPAIR_FAIRY("The Repair Fairy",7,false,false,false), ROYAL_DELIVERY("Royal Delivery",20,false,false,true), BIGGEST_FAN("Your Biggest Fan",35,false,true,true),
    CREEPER_CUSTOMER_SERVICE("Creeper Customer Service",20,false,true,true), FINANCIAL_RUIN("The Floor Is Financial Ruin",30,false,false,true), BOSS_BABY("Boss Baby",45,false,true,true),
    METEOR_WRONG("Meteor Wrong",25,false,false,false), MIDAS_ON_A_BUDGET("Midas on a Budget",15,false,false,false), POTATO_TAX("The Potato Tax",10,false,false,false),
    SPACE_PROGRAMME("Involuntary Space Programme",40,false,false,false), HAUNTED_POCKETS("Haunted Pockets",20,false,false,false), WON_NOTHING("Congratulations, You Won Nothing!",20,false,false,true);

    public final String title; public final int seconds; public final boolean destructive; public final boolean hostile; public final boolean arena;
    EventKind(String title,int seconds,boolean destructive,boolean hostile,boolean arena){this.title=title;this.seconds=seconds;this.destructive=destructive;this.hostile=hostile;this.arena=arena;}
    public String id(){return name().toLowerCase(Locale.ROOT);}
    /**
     * The master switch must be on, and each flag set on the kind also needs its matching config
     * switch.
     */
    public boolean allowed(){return Config.CHALLENGES.get()&&(!destructive||Config.DESTRUCTIVE.get())&&(!hostile||Config.HOSTILE.get());}
    /**
     * Reverses id; an unknown id makes valueOf throw IllegalArgumentException.
     */
    public static EventKind parse(String id){return valueOf(id.toUpperCase(Locale.ROOT));}
}
