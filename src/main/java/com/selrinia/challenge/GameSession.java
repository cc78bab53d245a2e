/*
 * Runs one prize event for one player at a block position, picking the scene, rules and rewards
 * from the EventKind. begin() builds the scene once. After that, choose() takes named choices from
 * buttons, chat and clicked entities, step() advances the timed logic each tick, and hit,
 * mobDefeated, reel and fished react to game events. timeout() and cleanup() close the event. Many
 * int fields (stage, round, score, secret, deadline, nextTick) are shared scratch state whose
 * meaning changes with the kind. Time is counted through the inherited age tick counter, with
 * deadlines stored as absolute age values.
 */
package com.selrinia.challenge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Uses inherited session state throughout, such as kind, center, age, level, random, the entities,
 * blocks and controls maps, finished and owner, and sends all payouts through give, named and
 * finish.
 */
public final class GameSession extends ChallengeSession {
    /**
     * Pairs a block display with its fixed grid offset in the wheel's plane, so poseWheel can
     * rotate every cell from the same origin.
     */
    private record WheelCell(Entity display, int x, int y) {}
    /**
     * bestGuess starts at 101, above any possible error of a 1–100 guess, so the first guess
     * always replaces it. lastChoice and lastHit start at -100 so the first input passes the 5-
     * and 10-tick cooldowns. payout starts at 1 emerald, and the auction starts with 6 tokens.
     */
    private int stage, score, round, deadline, nextTick, secret, picked, revealed, attempts, bestGuess = 101, payout = 1, tokens = 6, bid, rival, lastChoice = -100, lastHit = -100;
    /**
     * flag means "Simon says" in SIMON_SAYS and "red light" in RED_LIGHT_GOLD_LIGHT. onGround
     * holds the previous tick's ground state for jump detection.
     */
    private boolean flag, performed, onGround = true, crouched;
    /**
     * Holds the player position from the previous sample, used for movement, jump and sprint
     * checks.
     */
    private Vec3 lastPosition;
    /**
     * turned adds up wrapped yaw changes in degrees. walked adds up capped distance per tick for
     * the haunting checklist.
     */
    private double walked, turned; private float lastYaw;
    /**
     * Maps each falling anvil display to the block where it will land.
     */
    private final Map<UUID, BlockPos> impactPoints = new HashMap<>();
    private final List<WheelCell> wheelCells = new ArrayList<>();
    /**
     * wheelClick starts at -1 so the first pose, at sector 0, already counts as a new click and
     * chimes.
     */
    private int wheelStart, wheelSlot, wheelClick = -1;
    /**
     * Total spin angle in radians, computed once per spin by GameRules.wheelTravel and then eased
     * over 80 ticks.
     */
    private double wheelTravel;
    /**
     * catchDisplay shows the latest fishing catch until age reaches catchUntil.
     */
    private Entity fallingSurprise, auctionDisplay, meteor, catchDisplay;
    private int catchUntil;
    private ItemStack auctionItem = ItemStack.EMPTY;
    private final Map<UUID, Integer> sheepSlots = new HashMap<>();
    /**
     * Holds collected ring indices 0–2 in SPACE_PROGRAMME and finished task indices 0–3 in
     * HAUNTED_POCKETS.
     */
    private final Set<Integer> collected = new HashSet<>();
    /**
     * Maps a stepped-on block to the age at which its fake gold look expires. Stepping on it again
     * replaces the expiry.
     */
    private final Map<BlockPos, Integer> illusions = new LinkedHashMap<>();
    /**
     * Maps each falling anvil display to the age it was spawned, which drives its fall curve.
     */
    private final Map<UUID, Integer> falling = new HashMap<>();
    private final List<Sheep> sheep = new ArrayList<>();
    private final List<BlockPos> marks = new ArrayList<>();
    /**
     * target is the entity the current kind watches, such as the piñata, a boss, the guard, the
     * creeper or the fairy. mobDefeated only pays when that exact entity dies.
     */
    private LivingEntity target; private UUID prizeSheep;

    /**
     * Seeds lastPosition at creation so the first movement sample does not measure from the
     * origin.
     */
    public GameSession(ServerPlayer p, BlockPos pos, EventKind kind) { super(p, pos, kind); lastPosition = p.position(); }

    @Override public void begin() {
        // Builds the arena only for kinds that ask for one. WON_NOTHING skips the opening
        // particles.
        if (kind.arena) arena(); if (kind != EventKind.WON_NOTHING) particles(center, 24);
        switch (kind) {
            case BAT_MATHS -> beginBats();
            case WHEEL_OF_MISFORTUNE -> beginWheel();
            case DEAL_OR_NO_DIAMOND -> beginDoors();
            case CASH_OUT_OR_CRY -> {
                // The button names "collect" and "double" are the same choice strings that
                // choose() matches for this kind.
                booth(Blocks.GREEN_CONCRETE, "CASH OUT OR CRY");
                button(-2,1,2,Blocks.STONE_BUTTON,"collect"); button(2,1,2,Blocks.STONE_BUTTON,"double");
                put(-2,0,2,Blocks.EMERALD_BLOCK); put(2,0,2,Blocks.REDSTONE_BLOCK);
                displayBlock(Blocks.EMERALD_BLOCK,0,1.5,-1,.65f,.65f,.65f);
                menu("Collect 1 emerald, or double it. Cap: 16.","collect=Collect","double=Double");
            }
            // The red and blue pads at x = -3 and 3 are the floors that Simon commands 2 and 3
            // check for.
            case SIMON_SAYS -> {put(-3,0,0,Blocks.RED_CONCRETE);put(3,0,0,Blocks.BLUE_CONCRETE);simonRound();}
            case SHEEP_SHUFFLE -> beginSheep();
            // Lays a 9×8 pond where x = ±4, z = -4 and z = 3 become stone-brick rim and the inside
            // is water. Then adds a three-plank dock at z = 4 and hands over a temporary rod.
            case FISHING_FOR_TROUBLE -> {for(int x=-4;x<=4;x++)for(int z=-4;z<=3;z++)put(x,1,z,Math.abs(x)!=4&&z!=-4&&z!=3?Blocks.WATER:Blocks.STONE_BRICKS); for(int x=-1;x<=1;x++)put(x,0,4,Blocks.OAK_PLANKS); label(at(0,0,4),"FISHING DOCK"); temporary(Items.FISHING_ROD,"Temporary Trouble Rod"); tell("Cast into the pond. Wait for BITE, then reel quickly! Three catches.");}
            case SUSPICIOUS_AUCTION -> {booth(Blocks.PURPLE_CONCRETE,"SUSPICIOUS AUCTION"); put(0,1,-1,Blocks.QUARTZ_PILLAR); var auctioneer = spawn(EntityType.VILLAGER,0,1,-3,"Definitely Licensed Auctioneer"); auctioneer.setNoAi(true); auctioneer.setInvulnerable(true); button(-2,1,2,Blocks.STONE_BUTTON,"bid"); button(2,1,2,Blocks.STONE_BUTTON,"pass"); auctionLot();}
            // The goblin entity is mapped to "press", so clicking it works like the vault chest.
            // The danger meter starts at 13%, the risk of the first opening.
            case GREEDY_GOBLIN -> {booth(Blocks.RED_CONCRETE,"GREEDY GOBLIN'S VAULT"); button(0,1,0,Blocks.CHEST,"press"); button(2,1,2,Blocks.STONE_BUTTON,"leave"); var goblin=spawn(EntityType.ZOMBIE,-2,1,-1,"Greedy Goblin"); goblin.setBaby(true); goblin.setNoAi(true); goblin.setInvulnerable(true); goblin.setItemSlot(EquipmentSlot.HEAD,new ItemStack(Items.GOLDEN_HELMET)); goblin.setDropChance(EquipmentSlot.HEAD,0); entityControls.put(goblin.getUUID(),"press"); dangerMeter(13); menu("Open the vault for loot. Each opening risks releasing the guard.","press=Take treasure","leave=Keep loot & leave");}
            // Black path from z = 6 (start) to z = -6 (gold), with the signal lamp behind the gold
            // at (0,3,-7).
            case RED_LIGHT_GOLD_LIGHT -> {for(int z=-6;z<=6;z++)for(int x=-2;x<=2;x++)put(x,0,z,Blocks.BLACK_CONCRETE); put(0,0,-6,Blocks.GOLD_BLOCK); put(0,3,-7,Blocks.LIME_CONCRETE); deadline=65; lastPosition=player().position(); tell("Reach gold. Green: move. Red: freeze!");}
            // The first anvil volley drops at age 10, and tickAnvils schedules the rest.
            case ANVIL_WEATHER -> {tell("ANVIL STORM! Three at once — survive 8 seconds."); nextTick=10;}
            // Five no-AI jurors stand at x = -4, -2, 0, 2, 4. The hopper at (0,1,2) is what
            // tickJury polls for the offering.
            case CHICKEN_JURY -> {for(int i=0;i<5;i++){var c=spawn(EntityType.CHICKEN,i*2-4,1,-3,"Juror "+(i+1));c.setNoAi(true);c.setInvulnerable(true);} put(0,1,2,Blocks.HOPPER); tell("Offer one item in the hopper. Seeds? Or cooked chicken?");}
            case EMERGENCY_SANDWICH -> {button(0,1,0,Blocks.BARREL,"lunch"); put(-1,0,0,Blocks.RED_WOOL); put(1,0,0,Blocks.WHITE_WOOL); displayItem(new ItemStack(Items.BREAD),-0.8,1.6,0); displayItem(new ItemStack(Items.COOKED_BEEF),0.8,1.6,0); menu("Emergency picnic! Open the lunch basket for a proper feast.","lunch=Collect feast + heal");}
            case POCKET_BASE -> beginBase();
            // The llama becomes target so that hit() counts only its punches. It floats under the
            // log-and-slab frame with a display chain above it.
            case ORE_PINATA -> {var llama=spawn(EntityType.LLAMA,0,1,0,"Ore Piñata — 5 hits!"); llama.setNoAi(true); llama.setInvulnerable(true); llama.setNoGravity(true); llama.setItemSlot(EquipmentSlot.BODY,new ItemStack(Items.MAGENTA_CARPET)); target=llama; for(int y=1;y<=3;y++){put(-2,y,0,Blocks.OAK_LOG);put(2,y,0,Blocks.OAK_LOG);} for(int x=-2;x<=2;x++)put(x,4,0,Blocks.OAK_SLAB); displayBlock(Blocks.CHAIN,0,3,0,.15f,1,.15f); tell("A rainbow llama piñata! Five hits to burst the treasure inside.");}
            case SPECIFIC_TOOL -> {
                // A diamond tool is possible only from Balance stage 2 upwards, and then with a
                // 1-in-4 chance. Otherwise the tool is iron.
                int type=random.nextInt(3); boolean diamond=Balance.stage(player())>=2&&random.nextInt(4)==0;
                Item item=type==0?(diamond?Items.DIAMOND_PICKAXE:Items.IRON_PICKAXE):type==1?(diamond?Items.DIAMOND_AXE:Items.IRON_AXE):(diamond?Items.DIAMOND_SHOVEL:Items.IRON_SHOVEL);
                // Every tool gets Efficiency IV and Unbreaking III, and only the pickaxe also gets
                // Fortune II. The event finishes at once, without ticking.
                ItemStack tool=namedStack(item,type==0?"Divorce Pickaxe":type==1?"Branch Manager":"Dirt Negotiator"); enchant(tool,Enchantments.EFFICIENCY,4); enchant(tool,Enchantments.UNBREAKING,3); if(type==0)enchant(tool,Enchantments.FORTUNE,2); give(tool); finish(tool.getHoverName().getString()+" — seriously overqualified.");}
            // Insurance.grant returns false when a charge already exists, and then two iron ingots
            // are given instead.
            case INVENTORY_INSURANCE -> { if(Insurance.grant(player())) finish("Inventory insured — one charge."); else { give(Items.IRON_INGOT,2); finish("Already insured. Two iron ingots instead; charges do not stack."); }}
            case OVERTIME_PAY -> tell("Overtime approved! Payday every two seconds — no mining required.");
            // Moves center to the player, then keeps the allay as target so step() can orbit it
            // around the player.
            case REPAIR_FAIRY -> { center=player().blockPosition(); target=spawn(EntityType.ALLAY,1,2,0,"Repair Fairy"); ((Mob)target).setNoAi(true); target.setNoGravity(true); target.setInvulnerable(true); tell("Repair Fairy: checking your held tool, then damaged inventory gear...");}
            case ROYAL_DELIVERY -> {var donkey=spawn(EntityType.DONKEY,0,1,0,"Next-Day Delivery"); donkey.setNoAi(true); donkey.setChest(true); donkey.setInvulnerable(true); entityControls.put(donkey.getUUID(),"cargo"); tell("Right-click the donkey to collect your parcel.");}
            case BIGGEST_FAN -> beginBoss(false);
            case CREEPER_CUSTOMER_SERVICE -> {booth(Blocks.CYAN_CONCRETE,"CREEPER CUSTOMER SERVICE"); for(int x=-2;x<=2;x++){put(x,1,-1,Blocks.SMOOTH_STONE);put(x,2,-1,Blocks.GLASS);} var c=spawn(EntityType.CREEPER,0,1,-2,"Customer Service"); c.setNoAi(true); c.setInvulnerable(true); target=c; button(-2,1,2,Blocks.STONE_BUTTON,"refund"); button(2,1,2,Blocks.STONE_BUTTON,"manager"); menu("Take a refund, or call the manager for a risky bonus.","refund=Refund: 6 iron","manager=Call the manager");}
            case FINANCIAL_RUIN -> beginLava();
            case BOSS_BABY -> beginBoss(true);
            // Moves the impact point 8 blocks ahead and one down, and throws before spawning
            // anything if that block is unloaded or outside the world border. The magma display
            // starts at local (-7,25,-5), the same point where tickMeteor's path starts at t = 0.
            case METEOR_WRONG -> {center=player().blockPosition().relative(forward,8).below(); if(!level.hasChunkAt(center)||!level.getWorldBorder().isWithinBounds(center))throw new IllegalStateException("Impact area is not loaded"); meteor=displayBlock(Blocks.MAGMA_BLOCK,-7,25,-5,2,2,2); tell("METEOR INCOMING! Four seconds — get clear of the marker.");}
            case MIDAS_ON_A_BUDGET -> tell("Budget Midas! Golden footsteps for 15 seconds.");
            case POTATO_TAX -> tax();
            // Sets an upward velocity of 2.6 and sends the motion packet so the client applies the
            // launch at once. The three rings sit 6, 12 and 18 blocks above the launch point.
            case SPACE_PROGRAMME -> {center=player().blockPosition(); var p=player(); p.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING,800)); p.playNotifySound(SoundEvents.FIREWORK_ROCKET_LAUNCH,SoundSource.PLAYERS,1,.9f); p.setDeltaMovement(0,2.6,0); p.hurtMarked=true; p.connection.send(new ClientboundSetEntityMotionPacket(p)); marks.add(at(0,6,0)); marks.add(at(1,12,0)); marks.add(at(-1,18,0)); tell("Steer through the sparkling rings. Slow Falling is active. Each ring pays once.");}
            // Takes starting samples for position and yaw so walking and turning are measured from
            // here.
            case HAUNTED_POCKETS -> { lastPosition=player().position(); lastYaw=player().getYRot(); tell("Haunted checklist: walk 8 blocks, jump, crouch, turn 360°.");}
            // Starts a bedrock display 14 blocks up, which tickNothing drops onto the centre.
            case WON_NOTHING -> fallingSurprise=displayBlock(Blocks.BEDROCK,0,14,0,1,1,1);
            default -> {}
        }
    }

    /**
     * Returns a single item named with a literal CUSTOM_NAME component.
     */
    private ItemStack namedStack(Item item,String name){var s=new ItemStack(item); s.set(DataComponents.CUSTOM_NAME,Component.literal(name)); return s;}
    /**
     * Looks up the enchantment holder in the level's registry. The OrThrow lookups throw if the
     * registry or key is absent.
     */
    private void enchant(ItemStack stack, ResourceKey<Enchantment> key,int level){stack.enchant(this.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(key),level);}
    /**
     * While the scene is still being built, stores the stacks in initialContainers under an
     * immutable key for later. Otherwise writes them straight into the container, up to the
     * shorter of the two lengths.
     */
    private void fill(BlockPos pos, ItemStack... stacks){if(constructing)initialContainers.put(pos.immutable(),List.of(stacks));else if(level.getBlockEntity(pos)instanceof Container c)for(int i=0;i<Math.min(stacks.length,c.getContainerSize());i++)c.setItem(i,stacks[i]);}
    /**
     * Pays iron + 2 iron ingots, 2 gold and 35 XP. For example, smallWin(6) gives 8 iron.
     */
    private void smallWin(int iron){player().playNotifySound(SoundEvents.PLAYER_LEVELUP,SoundSource.PLAYERS,.55f,1.4f);give(Items.IRON_INGOT,iron+2);give(Items.GOLD_INGOT,2);player().giveExperiencePoints(35);particles(center,24);}
    /**
     * Gives 4 diamonds from Balance stage 2 upwards and 2 below, plus 4 emeralds and 75 XP.
     */
    private void jackpot(){player().playNotifySound(SoundEvents.PLAYER_LEVELUP,SoundSource.PLAYERS,.8f,.7f);give(Items.DIAMOND,Balance.stage(player())>=2?4:2);give(Items.EMERALD,4);player().giveExperiencePoints(75);particles(center,60);}
    /**
     * Spawns the display, moves it to the world point, then edits its saved NBT and reloads it.
     * The translation of -sx/2, -sz/2 centres the scaled block horizontally on the entity. The
     * (0,0,0,1) quaternions mean no rotation. teleport_duration 1 smooths later setPos moves.
     */
    private Entity displayBlock(Block block,double x,double y,double z,float sx,float sy,float sz){var e=spawn(EntityType.BLOCK_DISPLAY,0,0,0,null);var p=worldPoint(x,y,z);e.setPos(p.x,p.y,p.z);var data=e.saveWithoutId(new CompoundTag());data.put("block_state",NbtUtils.writeBlockState(block.defaultBlockState()));var tr=new CompoundTag();tr.put("translation",floats(-sx/2,0,-sz/2));tr.put("scale",floats(sx,sy,sz));tr.put("left_rotation",floats(0,0,0,1));tr.put("right_rotation",floats(0,0,0,1));data.put("transformation",tr);data.putInt("teleport_duration",1);e.load(data);return e;}
    /**
     * Uses the fixed item transform, centre billboarding so the item always faces the viewer, and
     * a 1.5× scale.
     */
    private Entity displayItem(ItemStack item,double x,double y,double z){var e=spawn(EntityType.ITEM_DISPLAY,0,0,0,null);var p=worldPoint(x,y,z);e.setPos(p.x,p.y,p.z);var data=e.saveWithoutId(new CompoundTag());data.put("item",item.save(level.registryAccess()));data.putString("item_display","fixed");data.putString("billboard","center");var tr=new CompoundTag();tr.put("translation",floats(0,0,0));tr.put("scale",floats(1.5f,1.5f,1.5f));tr.put("left_rotation",floats(0,0,0,1));tr.put("right_rotation",floats(0,0,0,1));data.put("transformation",tr);e.load(data);return e;}
    /**
     * Lays a 5×3 felt table, log posts with lanterns at x = ±3, and a top banner row where even x
     * uses the felt colour and odd x uses white wool. The title label goes on the banner.
     */
    private void booth(Block felt,String title){for(int x=-2;x<=2;x++)for(int z=-1;z<=1;z++)put(x,0,z,felt);for(int x:new int[]{-3,3}){for(int y=0;y<4;y++)put(x,y,-2,Blocks.STRIPPED_DARK_OAK_LOG);put(x,4,-2,Blocks.LANTERN);}for(int x=-3;x<=3;x++)put(x,3,-3,x%2==0?felt:Blocks.WHITE_WOOL);label(at(0,3,-3),title);}
    /**
     * Lights block i red when i·20 < risk. For risk 13 only the first block is red, for 26 two are
     * red, and for 90 all five are red.
     */
    private void dangerMeter(int risk){for(int i=0;i<5;i++)put(i-2,2,-3,(i*20<risk)?Blocks.RED_CONCRETE:Blocks.LIME_CONCRETE);label(at(0,2,-3),"Next opening: "+risk+"% danger");}
    /**
     * Repairs the held item if it is damaged. Otherwise it scans the inventory for the damageable
     * item with the highest damage value, and on ties the earliest slot wins. The amount reported
     * is the damage value that was cleared. With nothing to repair, it gives four XP bottles.
     */
    private void repairItem(){ItemStack item=player().getMainHandItem();if(item.isEmpty()||!item.isDamageableItem()||!item.isDamaged()){item=ItemStack.EMPTY;for(int i=0;i<player().getInventory().getContainerSize();i++){var candidate=player().getInventory().getItem(i);if(candidate.isDamageableItem()&&candidate.isDamaged()&&(item.isEmpty()||candidate.getDamageValue()>item.getDamageValue()))item=candidate;}}if(item.isEmpty()){give(Items.EXPERIENCE_BOTTLE,4);tell("No repairs needed — four XP bottles instead!");}else{int repaired=item.getDamageValue();String name=item.getHoverName().getString();item.setDamageValue(0);tell("Repaired "+name+": +" +repaired+" durability.");}particles(player().blockPosition(),24);}

    /**
     * Glass cage over x and z from -3 to 3: walls where |x| or |z| is 3, and a roof at y = 7.
     */
    private void beginBats(){for(int x=-3;x<=3;x++)for(int y=1;y<=7;y++)for(int z=-3;z<=3;z++)if(Math.abs(x)==3||Math.abs(z)==3||y==7)put(x,y,z,Blocks.GLASS);
        // Spawns exactly secret bats, 1 to 100. Each one is then moved to a random point in a
        // 4×4×4 box that starts two blocks above the centre.
        secret=1+random.nextInt(100); for(int i=0;i<secret;i++){var bat=spawn(EntityType.BAT,random.nextInt(5)-2,2+random.nextInt(4),random.nextInt(5)-2,null);bat.setNoAi(true);bat.setNoGravity(true);bat.setInvulnerable(true);bat.setSilent(true);bat.setResting(false);bat.setPos(center.getX()-2+random.nextDouble()*4,center.getY()+2+random.nextDouble()*4,center.getZ()-2+random.nextDouble()*4);}
        tell("Guess 1–100 in chat. Three guesses — closer pays better!");}

    private void beginWheel(){Block[] colors={Blocks.GOLD_BLOCK,Blocks.LIME_CONCRETE,Blocks.LIGHT_BLUE_CONCRETE,Blocks.GREEN_CONCRETE,Blocks.WHITE_CONCRETE,Blocks.LIGHT_GRAY_CONCRETE,Blocks.PURPLE_CONCRETE,Blocks.RED_CONCRETE};
        // Builds a disc of cells where x² + y² ≤ 11, which gives 37 cells. Each cell's colour
        // comes from eight 45° wedges: the π/8 shift centres wedge 0 on the +x axis. For example,
        // (0,3) gives (π/2 + π/8)/(π/4) = 2.5, so wedge 2, light blue. The middle cell is always
        // blackstone.
        for(int x=-3;x<=3;x++)for(int y=-3;y<=3;y++)if(x*x+y*y<=11){int sector=Math.floorMod((int)Math.floor((Math.atan2(y,x)+Math.PI/8)/(Math.PI/4)),8);var d=spawn(EntityType.BLOCK_DISPLAY,0,4,-3,null); var data=d.saveWithoutId(new CompoundTag());data.put("block_state",NbtUtils.writeBlockState((x==0&&y==0?Blocks.POLISHED_BLACKSTONE:colors[sector]).defaultBlockState()));d.load(data);wheelCells.add(new WheelCell(d,x,y));}
        // Draws the wheel once at angle 0, puts the prize pointer label above it, and wires the
        // lever to "spin".
        poseWheel(0); label(at(0,7,-3),"▼ PRIZE"); button(0,1,2,Blocks.LEVER,"spin"); menu("Spin! Gold: jackpot | colours: loot | white: nothing | red/purple: trouble","spin=Spin wheel");}
    /**
     * Packs floats into an NBT list, the form the display transformation fields use.
     */
    private static ListTag floats(float... values){var list=new ListTag();for(float v:values)list.add(FloatTag.valueOf(v));return list;}
    // Rotates every wheel cell about the wheel's centre and interpolates the display transforms.
    private void poseWheel(double angle){double cosine=Math.cos(angle),sine=Math.sin(angle);for(var cell:wheelCells){float x=(float)(cell.x()*cosine-cell.y()*sine-(cosine-sine)*.47),y=(float)(cell.x()*sine+cell.y()*cosine-(sine+cosine)*.47);var transformation=new CompoundTag();transformation.put("translation",floats(x,y,-.2f));transformation.put("scale",floats(.94f,.94f,.4f));transformation.put("left_rotation",floats(0,0,(float)Math.sin(angle/2),(float)Math.cos(angle/2)));transformation.put("right_rotation",floats(0,0,0,1));var data=cell.display().saveWithoutId(new CompoundTag());data.put("transformation",transformation);data.putInt("interpolation_duration",2);data.putInt("start_interpolation",0);cell.display().load(data);}}

    /**
     * Weighted draw over 24: weights 1,4,4,4,4,3,2,2 give gold 1/24, the three loot slots 12/24,
     * the two nothing slots 7/24 and trouble 4/24. For example, roll 5 passes sums 1 and 5 and
     * stops at 9, so slot 2. The slot order matches the colours array.
     */
    private void spinWheel(){int roll=random.nextInt(24),sum=0; int[] weights={1,4,4,4,4,3,2,2}; for(int i=0;i<weights.length;i++){sum+=weights[i];if(roll<sum){wheelSlot=i;break;}}
        // Fixes the total travel for the chosen slot. stage 1 blocks further spins, because
        // choose() only spins at stage 0.
        wheelTravel=GameRules.wheelTravel(wheelSlot,4+random.nextInt(2)); wheelStart=age; deadline=age+80; stage=1; tell("Spinning...");}

    /**
     * secret is the winning chest, 0–2. The chests at x = -4, 0, 4 send "door0" to "door2".
     */
    private void beginDoors(){secret=random.nextInt(3); booth(Blocks.BLUE_CONCRETE,"DEAL OR NO DIAMOND"); for(int i=0;i<3;i++){put((i-1)*4,0,-2,Blocks.GOLD_BLOCK); button((i-1)*4,1,-2,Blocks.CHEST,"door"+i);} menu("Pick a chest. Then stay or switch.","door0=Left","door1=Middle","door2=Right");}

    /**
     * Five passed rounds end the game with a win. Each round draws one of eight commands, and two
     * rounds in three are prefixed with "Simon says". The round gives 75 ticks and resets the turn
     * and "done" tracking.
     */
    private void simonRound(){if(round>=5){smallWin(6);give(Items.EMERALD,2);finish("Five correct rounds. Steve actually listened!");return;} secret=random.nextInt(8); flag=random.nextInt(3)!=0; performed=false; turned=0; lastYaw=player().getYRot(); deadline=age+75;
        String action=switch(secret){case 0->"jump";case 1->"crouch";case 2->"stand on RED";case 3->"stand on BLUE";case 4->"turn a full 360°";case 5->"look straight up";case 6->"look straight down";default->"sprint";};
        // Records the position and ground state as the baseline for this round's jump and sprint
        // checks.
        tell((flag?"Simon says: ":"")+action+"."); lastPosition=player().position(); onGround=player().onGround();}

    /**
     * Choice names are tied to each sheep's UUID in spawn order, so "sheep1" always means the
     * sheep spawned second, wherever the shuffle moves it. The prize is one of the three UUIDs,
     * chosen at random.
     */
    private void beginSheep(){DyeColor[] colors={DyeColor.WHITE,DyeColor.WHITE,DyeColor.WHITE};for(int i=0;i<3;i++){var s=spawn(EntityType.SHEEP,(i-1)*4,1,0,"jeb_");s.setColor(colors[i]);s.setNoAi(true);s.setInvulnerable(true);sheep.add(s);entityControls.put(s.getUUID(),"sheep"+i);}prizeSheep=sheep.get(random.nextInt(3)).getUUID();tell("Watch the sparkling sheep, then right-click your pick.");}

    /**
     * Ends the auction after three lots or when tokens run out. Each lot resets the bid, draws a
     * hidden rival limit of 1–4, and is good with odds 3 in 4. Good lots get level III Protection,
     * Sharpness or Efficiency for rounds 0, 1 and 2. The old item display is discarded and dropped
     * from entities before the new one is made.
     */
    private void auctionLot(){if(round>=3||tokens==0){finish("Auction closed. Unused tokens expire.");return;}bid=0;rival=1+random.nextInt(4);stage=0;boolean good=random.nextInt(4)!=0;Item item=switch(round){case 0->good&&Balance.stage(player())>=2?Items.DIAMOND_BOOTS:good?Items.IRON_BOOTS:Items.LEATHER_BOOTS;case 1->good?Items.IRON_SWORD:Items.WOODEN_SWORD;default->good?Items.IRON_PICKAXE:Items.WOODEN_PICKAXE;};auctionItem=namedStack(item,good?"Surprisingly Legitimate":round==0?"Dave":"Authentic-ish");if(good)enchant(auctionItem,round==0?Enchantments.PROTECTION:round==1?Enchantments.SHARPNESS:Enchantments.EFFICIENCY,3);if(auctionDisplay!=null){auctionDisplay.discard();entities.remove(auctionDisplay.getUUID());}auctionDisplay=displayItem(auctionItem,0,2.5,-1);label(at(0,2,-1),auctionItem.getHoverName().getString());menu("Lot "+(round+1)+": "+item.getDescription().getString()+" | Tokens: "+tokens,"bid=Bid +1","pass=Pass");}
    /**
     * Tokens are deducted only here, on a win, before moving on to the next lot.
     */
    private void auctionPrize(){give(auctionItem.copy());tell("Sold for "+bid+" tokens: "+auctionItem.getHoverName().getString());tokens-=bid;round++;auctionLot();}
    private void beginBase(){button(0,1,0,Blocks.BARREL,"kit"); put(-1,1,0,Blocks.CRAFTING_TABLE); put(1,1,0,Blocks.FURNACE); put(-2,1,0,Blocks.LANTERN); put(2,1,0,Blocks.LANTERN); menu("Supply cache: tools for your next base, packed and ready.","kit=Collect building kit");}
    /**
     * The baby has 50 HP, speed 0.25 and netherite armour with Unbreaking I. The fan has 36 HP,
     * speed 0.29 and iron or chain armour. Drop chance is 0 in every slot so the boss drops no
     * gear.
     */
    private void beginBoss(boolean baby){var z=spawn(EntityType.ZOMBIE,0,1,-3,baby?"DESTROYER OF BEDTIMES":"Biggest Fan — Unhealthy Obsession");z.setBaby(baby);Item[] armour=baby?new Item[]{Items.NETHERITE_HELMET,Items.NETHERITE_CHESTPLATE,Items.NETHERITE_LEGGINGS,Items.NETHERITE_BOOTS}:new Item[]{Items.IRON_HELMET,Items.IRON_CHESTPLATE,Items.CHAINMAIL_LEGGINGS,Items.IRON_BOOTS};var slots=new EquipmentSlot[]{EquipmentSlot.HEAD,EquipmentSlot.CHEST,EquipmentSlot.LEGS,EquipmentSlot.FEET};for(int i=0;i<4;i++){ItemStack piece=new ItemStack(armour[i]);if(baby)piece.enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.UNBREAKING),1);z.setItemSlot(slots[i],piece);}z.setItemSlot(EquipmentSlot.MAINHAND,new ItemStack(baby?Items.IRON_SWORD:Items.IRON_AXE));z.getAttribute(Attributes.MAX_HEALTH).setBaseValue(baby?50:36);z.setHealth(baby?50:36);z.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(baby?.25:.29);for(var slot:EquipmentSlot.values())z.setDropChance(slot,0);z.setTarget(player());target=z;tell(baby?"Boss Baby: full netherite menace! Win enchanted gear, not his costume.":"Your Biggest Fan is ARMED. Watch for his lunges!");}
    /**
     * A tile is gold when (x + z) mod 3 is 0. floorMod keeps negative sums in the range 0–2, so
     * gold forms diagonal stripes.
     */
    private void beginLava(){for(int x=-3;x<=3;x++)for(int z=-3;z<=3;z++)put(x,0,z,Math.floorMod(x+z,3)==0?Blocks.GOLD_BLOCK:Blocks.RED_CONCRETE); label(at(0,0,-4),"STAND ON GOLD — red tiles hurt on each flash"); tell("Step onto the board. Survive 10 seconds by moving to GOLD. Walk off to leave.");}
    /**
     * Taxes only the first inventory slot holding one of the five common items.
     * GameRules.cappedTax decides how many are taken, and the same number of potatoes is given
     * back before finishing.
     */
    private void tax(){Set<Item> common=Set.of(Items.COBBLESTONE,Items.DIRT,Items.GRAVEL,Items.OAK_LOG,Items.STICK);for(int i=0;i<player().getInventory().getContainerSize();i++){var stack=player().getInventory().getItem(i);if(common.contains(stack.getItem())){int amount=GameRules.cappedTax(stack.getCount());stack.shrink(amount);give(Items.POTATO,amount);named(Items.PAPER,1,"Thank you for supporting absolutely nothing.");finish("Potato tax: "+amount+" common items exchanged. No valuables were taken.");return;}}give(Items.POTATO,1);finish("No taxable common materials. One complimentary potato. Our accountant is furious.");}

    /**
     * Handles a named choice from a button, a clicked entity or chat, then dispatches on kind.
     * Each branch checks its own stage, so out-of-order choices are ignored.
     */
    @Override public void choose(String choice){
        // Drops every call after finish and any call within 5 ticks of the last one. The window
        // restarts even when the input is then ignored.
        if(finished||age-lastChoice<5)return;lastChoice=age;switch(kind){
            // Chat text must be 1–3 digits, so other text costs no attempt. The best error is kept
            // across guesses. For example, with secret 40 a guess of 55 scores error 15 and
            // replies "Too high", with 2 attempts left. An exact hit or the third guess settles
            // the game.
            case BAT_MATHS->{if(!choice.matches("\\d{1,3}"))return;int guess=Integer.parseInt(choice);if(guess<1||guess>100){tell("Choose a number from 1 to 100.");return;}attempts++;bestGuess=Math.min(bestGuess,Math.abs(secret-guess));if(guess==secret||attempts>=3)settleBats();else tell((guess<secret?"Too low.":"Too high.")+" "+(3-attempts)+" attempts left.");}
            // Spins only from the idle wheel.
            case WHEEL_OF_MISFORTUNE->{if(stage==0&&choice.equals("spin"))spinWheel();}
            // The first pick removes a losing chest chosen by GameRules.losingDoor and plays its
            // lid-open block event. It then remaps the controls: the picked chest sends "stay" and
            // the remaining chest sends "switch". The second choice pays a jackpot if the final
            // chest is the winning one, and a consolation otherwise.
            case DEAL_OR_NO_DIAMOND->{if(stage==0&&choice.matches("door[0-2]")){picked=choice.charAt(4)-'0';revealed=GameRules.losingDoor(secret,picked);stage=1;level.blockEvent(at((revealed-1)*4,1,-2),Blocks.CHEST,1,1);controls.remove(at((revealed-1)*4,1,-2));label(at((revealed-1)*4,1,-2),"Potato — eliminated");controls.put(at((picked-1)*4,1,-2),"stay");controls.put(at((GameRules.switchDoor(picked,revealed)-1)*4,1,-2),"switch");menu("Right-click your chest to stay, or the other chest to switch.","stay=Stay","switch=Switch");}
                else if(stage==1&&(choice.equals("stay")||choice.equals("switch"))){int finalPick=choice.equals("switch")?GameRules.switchDoor(picked,revealed):picked;if(finalPick==secret)jackpot();else {give(Items.IRON_INGOT,3);named(Items.POTATO,1,"Financial Advice");}finish("The winning chest was "+(secret+1)+".");}}
            // Doubling busts with probability GameRules.bustChance(round) and loses everything.
            // Otherwise the payout becomes the gamble payout for the next round, capped at 16, and
            // reaching 16 pays out and finishes at once.
            case CASH_OUT_OR_CRY->{if(choice.equals("collect")){give(Items.EMERALD,payout);finish("Collected "+payout+" emeralds.");}else if(choice.equals("double")){if(random.nextDouble()<GameRules.bustChance(round))finish("The pedestal ate your winnings. Cash out or cry.");else{round++;payout=Math.min(16,GameRules.gamblePayout(round));particles(center,12);if(payout>=16){give(Items.EMERALD,16);finish("Maximum payout: 16 emeralds!");}else menu("Payout: "+payout+" emeralds. Next bust risk: "+(int)(GameRules.bustChance(round)*100)+"%.","collect=Collect","double=Double");}}}
            // Accepted only after the shuffle ends (stage 1). The clicked index picks the sheep
            // from the spawn-order list.
            case SHEEP_SHUFFLE->{if(stage==1&&choice.matches("sheep[0-2]")){if(sheep.get(choice.charAt(5)-'0').getUUID().equals(prizeSheep)){give(Items.EMERALD,6);give(Items.GOLD_INGOT,3);finish("You kept your eye on the prize.");}else {named(Items.WHITE_WOOL,1,"Should've Gone to Specsavers");finish("Wrong sheep. Outstanding wool, though.");}}}
            // Passing moves to the next lot at no cost. Each bid adds 1 up to the token count and
            // gives 45 more ticks. When the bid is not yet above the rival's limit, the rival is
            // shown matching it. step() settles the lot at the deadline.
            case SUSPICIOUS_AUCTION->{if(choice.equals("pass")){round++;auctionLot();}else if(choice.equals("bid")&&bid<tokens){bid++;deadline=age+45;stage=1;if(bid>rival||bid==tokens)tell("Your bid is "+bid+". Going once, going twice...");else menu("A mysterious rival bids "+bid+". Raise again?","bid=Raise +1","pass=Pass");}}
            // Leaving is refused while the guard is active. Each press raises score and fails with
            // chance min(0.9, score·0.13): 13% on the first press and 39% on the third. The meter
            // shows the risk of the next press. On failure the leave button is locked and a husk
            // becomes the target. On success it pays min(score + 1, 5) iron and 1 gold.
            case GREEDY_GOBLIN->{if(choice.equals("leave")){if(stage==1)tell("The vault is locked. Defeat the defender, or walk away.");else{finish("You kept everything collected so far.");return;}}
                else if(choice.equals("press")&&stage==0){score++;dangerMeter(Math.min(90,(score+1)*13));if(random.nextDouble()<Math.min(.9,score*.13)){stage=1;controls.remove(at(2,1,2));label(at(2,1,2),"LOCKED — defender active");var husk=spawn(EntityType.HUSK,0,1,-2,"Greedy Goblin's Enforcer");husk.setTarget(player());target=husk;tell("Too greedy! Defeat the guard for the final chest, or leave with the loot you already took.");}else{give(Items.IRON_INGOT,Math.min(score+1,5));give(Items.GOLD_INGOT,1);menu("Danger: "+Math.min(90,score*13)+"%.","press=Press again","leave=Leave now");}}}
            case EMERGENCY_SANDWICH->{if(choice.equals("lunch")){give(Items.COOKED_BEEF,8);give(Items.BREAD,8);give(Items.GOLDEN_CARROT,4);give(Items.GOLDEN_APPLE,1);player().heal(6);player().getFoodData().eat(8,.8f);finish("Emergency solved. Feast packed, hunger restored!");}}
            case POCKET_BASE->{if(choice.equals("kit")){give(Items.OAK_LOG,32);give(Items.COBBLESTONE,32);give(Items.TORCH,24);give(Items.COAL,12);give(Items.BREAD,8);give(Items.CRAFTING_TABLE,1);give(Items.FURNACE,1);give(Items.CHEST,2);give(Items.RED_BED,1);finish("Your portable base kit is packed. Build it wherever you want.");}}
            case ROYAL_DELIVERY->{if(choice.equals("cargo")){give(Items.BREAD,8);give(Items.OAK_LOG,16);if(random.nextInt(8)==0)jackpot();else give(Items.IRON_INGOT,6);finish("Delivered directly on top of you. Five-star service.");}}
            // Works only at stage 0. Calling the manager swaps the clerk for a new no-AI creeper
            // three blocks out, which tickCreeper moves by hand, and starts a 60-tick fuse.
            case CREEPER_CUSTOMER_SERVICE->{if(stage!=0)break;if(choice.equals("refund")){give(Items.IRON_INGOT,6);finish("Compensation issued. Please do not leave a review.");}else if(choice.equals("manager")){stage=1;deadline=age+60;target.discard();var mgr=spawn(EntityType.CREEPER,0,1,3,"THE MANAGER");mgr.setNoAi(true);mgr.setInvulnerable(true);target=mgr;tell("THE MANAGER IS APPROACHING! Keep your distance until he blows.");}}
            // "exit" is the only choice handled here. The board itself ends the game when the
            // player walks off.
            case FINANCIAL_RUIN->{if(choice.equals("exit")){give(Items.IRON_INGOT,1);finish("A financially sensible early exit.");}}
            default->{}
        }
    }

    /**
     * Runs once per tick and hands off to the handler for the current kind. Kinds without timed
     * logic do nothing.
     */
    @Override protected void step(){switch(kind){
        case WHEEL_OF_MISFORTUNE->tickWheel();
        case SIMON_SAYS->tickSimon();
        case SHEEP_SHUFFLE->tickSheep();
        // Fishing stages are 0 (waiting), 1 (bite window) and 3 (done). While waiting, the bobber
        // must stay in water within √40 ≈ 6.3 blocks of the centre, or the wait restarts. The
        // first valid tick arms a 30-tick timer, after which a 36-tick bite window opens. Missing
        // the window discards the bobber and resets to 0.
        case FISHING_FOR_TROUBLE->{if(catchDisplay!=null&&age>=catchUntil){catchDisplay.discard();entities.remove(catchDisplay.getUUID());catchDisplay=null;}if(stage==3){if(age>=deadline)finish("Fishing concluded.");break;}if(stage==1){if(age%4==0){Vec3 p=worldPoint(0,1.5,0);level.sendParticles(ParticleTypes.SPLASH,p.x,p.y,p.z,12,1.5,0,1.5,.1);}if(age>=deadline){if(player().fishing!=null)player().fishing.discard();stage=0;nextTick=0;tell("Missed the bite! Cast again.");}break;}if(player().fishing==null||!player().fishing.isInWater()||player().fishing.position().distanceToSqr(Vec3.atCenterOf(center))>=40){nextTick=0;break;}if(nextTick==0)nextTick=age+30;if(age>=nextTick){stage=1;deadline=age+36;player().playNotifySound(SoundEvents.FISHING_BOBBER_SPLASH,SoundSource.PLAYERS,.8f,1.2f);tell("BITE! Reel NOW!");}}
        // At the deadline the lot is won when bid > rival. When all tokens are bid, it is won on a
        // coin flip. Otherwise no tokens are spent. For example, with rival 3, a bid of 4 wins.
        case SUSPICIOUS_AUCTION->{if(stage==1&&age>=deadline){if(bid>rival||(bid==tokens&&random.nextBoolean()))auctionPrize();else {tell("Outbid. No tokens spent.");round++;auctionLot();}}}
        case RED_LIGHT_GOLD_LIGHT->tickRedLight();
        case ANVIL_WEATHER->tickAnvils();
        // After the verdict (stage 1), waits for the deadline and then ends. Before that, keeps
        // polling the hopper.
        case CHICKEN_JURY->{if(stage==1&&age>=deadline)finish("The jury is dismissed.");else tickJury();}
        case ORE_PINATA->{if(age%10==0&&target!=null)particles(target.blockPosition().above(),5);}
        // Pays every 40 ticks until six paydays. Every third payday gives 2 gold instead of 3
        // iron, and each one adds an emerald. The sixth also gives XP bottles and finishes.
        case OVERTIME_PAY->{if(age%40==0&&score<6){score++;give(score%3==0?Items.GOLD_INGOT:Items.IRON_INGOT,score%3==0?2:3);give(Items.EMERALD,1);hint("Payday "+score+"/6 — wages delivered!");if(score==6){give(Items.EXPERIENCE_BOTTLE,4);finish("Shift complete. Bonus paid. No work was performed.");}}}
        // Repairs once at age 20. The fairy circles the player at radius 1, 1.5 blocks up, turning
        // 0.1 rad per tick, and the event ends at age 100.
        case REPAIR_FAIRY->{if(age==20)repairItem(); if(target!=null){double a=age*.1;target.setPos(player().getX()+Math.cos(a),player().getY()+1.5,player().getZ()+Math.sin(a));} if(age>=100)finish(null);}
        // Re-aims the zombie at the player each tick. The fan lunges every 60 ticks when within 8
        // blocks (squared distance < 64), with a 0.65 horizontal push and a 0.35 hop. hurtMarked
        // makes the new velocity reach clients.
        case BIGGEST_FAN,BOSS_BABY->{if(target!=null&&!target.isRemoved()){if(target instanceof Zombie z){z.setTarget(player());if(kind==EventKind.BIGGEST_FAN&&age%60==0){Vec3 d=player().position().subtract(z.position());if(d.lengthSqr()<64){Vec3 v=d.normalize().scale(.65);z.setDeltaMovement(v.x,.35,v.z);z.hurtMarked=true;particles(z.blockPosition(),12);}}}
                // The boss bar mirrors the current health fraction and the whole HP count.
                bar.setProgress(target.getHealth()/target.getMaxHealth());bar.setName(Component.literal(target.getName().getString()+" — "+(int)target.getHealth()+" HP"));}}
        case CREEPER_CUSTOMER_SERVICE->tickCreeper();
        case FINANCIAL_RUIN->tickLava();
        case METEOR_WRONG->tickMeteor();
        case MIDAS_ON_A_BUDGET->tickMidas();
        case SPACE_PROGRAMME->tickSpace();
        case HAUNTED_POCKETS->tickHaunting();
        case WON_NOTHING->tickNothing();
        default->{}
    }}

    private void tickWheel(){
        // t runs from 0 to 1 over the 80 ticks after the spin starts, and GameRules.wheelAngle
        // maps it to an angle. The wheel is reposed every other tick and on the last tick. A chime
        // plays each time the angle enters a new 45° step, with pitch falling from 1.5 to 0.8.
        // When t reaches 1 there is a 25-tick pause before payout.
        if(stage==1){double t=Math.min(1,(age-wheelStart)/80.0),angle=GameRules.wheelAngle(wheelTravel,t);if(age%2==0||t==1)poseWheel(angle);int click=(int)(angle/(Math.PI/4));if(click!=wheelClick){wheelClick=click;player().playNotifySound(SoundEvents.AMETHYST_BLOCK_CHIME,SoundSource.BLOCKS,.45f,(float)(1.5-t*.7));}if(t==1){stage=2;deadline=age+25;particles(at(0,7,-3),12);}return;}
        // Slot 0 pays the jackpot, slots 1–3 loot, slots 4–5 a stick, and slots 6–7 ten seconds...
        // six seconds of Slowness II with a potato.
        if(stage==2&&age>=deadline){if(wheelSlot==0){jackpot();finish("GOLD — JACKPOT!");}else if(wheelSlot<=3){smallWin(3+random.nextInt(3));finish("A useful prize. The wheel is feeling generous.");}else if(wheelSlot<=5){named(Items.STICK,1,"Emotional Support");finish("Nothing. Except emotional support.");}else{player().addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,120,1));named(Items.POTATO,1,"Wheel of Misfortune");finish("Lead boots! Six seconds of misfortune.");}return;}}

    /**
     * Checks the current command every tick. A jump needs ground last tick, air now, and upward
     * motion. Turning adds wrapped yaw changes, so crossing ±180° does not jump, and 330° counts
     * as a full turn. Pitch beyond -65 is up and beyond 65 is down. Sprinting needs movement over
     * 0.1 blocks per tick. At the deadline GameRules.simonPass judges the flag and the result
     * together, and a failure pays max(1, round) nuggets.
     */
    private void tickSimon(){var p=player();if(secret==0&&onGround&&!p.onGround()&&(p.getDeltaMovement().y>0||p.getY()>lastPosition.y+.08))performed=true;if(secret==1&&p.isCrouching())performed=true;BlockPos under=p.blockPosition().below();if(secret==2&&level.getBlockState(under).is(Blocks.RED_CONCRETE))performed=true;if(secret==3&&level.getBlockState(under).is(Blocks.BLUE_CONCRETE))performed=true;turned+=Mth.wrapDegrees(p.getYRot()-lastYaw);lastYaw=p.getYRot();if(secret==4&&Math.abs(turned)>=330)performed=true;if(secret==5&&p.getXRot()<-65)performed=true;if(secret==6&&p.getXRot()>65)performed=true;if(secret==7&&p.isSprinting()&&p.position().distanceToSqr(lastPosition)>.01)performed=true;onGround=p.onGround();lastPosition=p.position();if(age>=deadline){if(GameRules.simonPass(flag,performed)){round++;simonRound();}else{give(Items.IRON_NUGGET,Math.max(1,round));finish("Simon did not approve. Streak: "+round+".");}}}

    /**
     * Sparkles the prize sheep every 5 ticks before age 25. From 25 to 84 it shuffles every 10
     * ticks, six times in all, moving the sheep onto the three fixed slots facing front. Picking
     * opens at 85.
     */
    private void tickSheep(){if(age<25&&age%5==0){for(var s:sheep)if(s.getUUID().equals(prizeSheep))particles(s.blockPosition(),6);}else if(age>=25&&age<85&&age%10==0){var order=new ArrayList<>(sheep);Collections.shuffle(order,random);for(int i=0;i<3;i++){Vec3 p=worldPoint((i-1)*4,1,0);order.get(i).moveTo(p.x,p.y,p.z,front.toYRot(),0);}}if(age==85){stage=1;tell("Choose now: right-click a sheep.");}}

    /**
     * Stage 0 waits until the player is at the near end (local z > 4, |x| < 3). flag true means
     * red. Lights switch at each deadline: red lasts 45 ticks and green 60–89 ticks. Moving more
     * than about 0.11 blocks in one tick counts as moving on red, but only 7 ticks after the
     * switch. Reaching local z < -5 wins.
     */
    private void tickRedLight(){var p=player();if(stage==0){hint("Start at the near end of the black path.");if(localPoint(p.position()).z>4&&Math.abs(localPoint(p.position()).x)<3){stage=1;deadline=age+45;lastPosition=p.position();}return;}if(age>=deadline){flag=!flag;deadline=age+(flag?45:60+random.nextInt(30));nextTick=age+7;put(0,3,-7,flag?Blocks.RED_CONCRETE:Blocks.LIME_CONCRETE);tell(flag?"RED — freeze!":"GREEN — go!");}if(flag&&age>nextTick&&p.position().distanceToSqr(lastPosition)>.012){finish("Caught moving on red — your inventory is protected.");Insurance.protectedFailure(p);return;}lastPosition=p.position();if(localPoint(p.position()).z<-5&&Math.abs(localPoint(p.position()).x)<3){smallWin(6);give(Items.GOLD_INGOT,1);finish("Gold light. You made it.");}}

    /**
     * Survival ends at age 160. Volleys come every 20 ticks from age 10 to 110, six volleys of
     * three. They aim at the player's position 8 ticks ahead, with two side drops 2 blocks off on
     * world x. Each anvil falls 20 blocks as 0.055·e², so it lands at e = 20. A player within √2.6
     * ≈ 1.6 blocks of the landing point takes 9 damage.
     */
    private void tickAnvils(){if(age>=160){smallWin(6);named(Items.ANVIL,1,"Storm Survivor");give(Items.EXPERIENCE_BOTTLE,4);finish("Storm survived! Hazard pay delivered.");return;}if(age>=nextTick&&age<=110){nextTick=age+20;Vec3 predicted=player().position().add(player().getDeltaMovement().scale(8));for(int i=0;i<3;i++){BlockPos pos=BlockPos.containing(predicted).offset(i==0?0:i==1?-2:2,0,i==0?0:random.nextInt(3)-1);level.sendParticles(ParticleTypes.SMOKE,pos.getX()+.5,pos.getY()+.1,pos.getZ()+.5,18,.35,0,.35,.01);Entity display=displayBlock(Blocks.ANVIL,localPoint(Vec3.atBottomCenterOf(pos)).x,pos.getY()-center.getY()+20,localPoint(Vec3.atBottomCenterOf(pos)).z,1,1,1);falling.put(display.getUUID(),age);impactPoints.put(display.getUUID(),pos);}}var it=falling.entrySet().iterator();while(it.hasNext()){var entry=it.next();Entity display=entities.get(entry.getKey());BlockPos pos=impactPoints.get(entry.getKey());int elapsed=age-entry.getValue();double y=pos.getY()+20-.055*elapsed*elapsed;display.setPos(display.getX(),Math.max(pos.getY(),y),display.getZ());if(y<=pos.getY()){if(player().position().distanceToSqr(Vec3.atBottomCenterOf(pos))<2.6)player().hurt(level.damageSources().generic(),9);level.playSound(null,pos,SoundEvents.ANVIL_LAND,SoundSource.BLOCKS,.5f,1.1f);particles(pos,8);display.discard();impactPoints.remove(entry.getKey());it.remove();}}}

    /**
     * Every 10 ticks takes one item from the first filled hopper slot. Any seed gives 5 yes votes,
     * cooked chicken 0, and anything else 0–5 at random. Three or more wins. The five vote lamps
     * are drawn at y = 2, z = -5.
     */
    private void tickJury(){if(stage==0&&age%10==0){if(level.getBlockEntity(at(0,1,2))instanceof Container hopper){ItemStack offering=ItemStack.EMPTY;for(int i=0;i<hopper.getContainerSize();i++)if(!hopper.getItem(i).isEmpty()){offering=hopper.removeItem(i,1);break;}if(offering.isEmpty())return;stage=1;boolean seeds=offering.is(Items.WHEAT_SEEDS)||offering.is(Items.MELON_SEEDS)||offering.is(Items.PUMPKIN_SEEDS)||offering.is(Items.BEETROOT_SEEDS);boolean insult=offering.is(Items.COOKED_CHICKEN);int yes=seeds?5:insult?0:random.nextInt(6);for(int i=0;i<5;i++)put(i*2-4,2,-5,i<yes?Blocks.LIME_CONCRETE:Blocks.RED_CONCRETE);if(yes>=3){give(Items.EMERALD,2);give(Items.BREAD,2);tell("The jury votes "+yes+"–"+(5-yes)+" in your favour.");}else{named(Items.FEATHER,1,insult?"OUTRAGED VERDICT":"A Sternly Worded Feather");player().addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,100));tell(insult?"You offered cooked chicken. The jury is outraged.":"Motion denied, "+yes+"–"+(5-yes)+".");}deadline=age+80;return;}}}

    /**
     * Slides the manager 0.11 blocks per tick toward the player until within √3 blocks. The
     * countdown rounds up to whole seconds: 21 ticks left gives (21 + 19) / 20 = 2. At the
     * deadline the creeper becomes vulnerable and is ignited. 45 ticks later the reward is paid
     * only if the player is still alive.
     */
    private void tickCreeper(){if(stage!=1)return;if(age<deadline&&target!=null&&!target.isRemoved()){Vec3 toward=player().position().subtract(target.position());if(toward.lengthSqr()>3){Vec3 step=toward.normalize().scale(.11);target.setPos(target.getX()+step.x,target.getY(),target.getZ()+step.z);}if(age%10==0)hint("Manager detonates in "+Math.max(1,(deadline-age+19)/20)+" — MOVE!");}if(age==deadline)if(target instanceof Creeper creeper){creeper.setInvulnerable(false);creeper.ignite();}if(age>deadline+45){if(player().isAlive()){smallWin(6);give(Items.EMERALD,4);}finish("You survived customer service. Hazard bonus paid.");}}

    /**
     * The board starts when the player steps within 3.5 blocks of the centre, and leaving it ends
     * the game. Every 35 ticks the floor flashes: the tile under the player is judged against the
     * current pattern, then round++ redraws it with (x + z + round) mod 3, so the gold stripes
     * shift. Within the 200 ticks that gives five flashes, at +35 to +175.
     */
    private void tickLava(){var local=localPoint(player().position());boolean inside=Math.abs(local.x)<=3.5&&Math.abs(local.z)<=3.5;if(stage==0){if(age%20==0)hint("Step onto the checkerboard to start. Stand on GOLD when the floor flashes.");if(inside){stage=1;deadline=age+200;nextTick=age+35;tell("Ten seconds! Find GOLD before each flash.");}return;}if(!inside){finish("You stepped out. Challenge ended.");return;}if(age>=nextTick){nextTick=age+35;round++;BlockPos below=player().blockPosition().below();if(!level.getBlockState(below).is(Blocks.GOLD_BLOCK)){player().hurt(level.damageSources().generic(),4);tell("Hot tile! Move onto GOLD.");}else{give(Items.IRON_INGOT,1);particles(player().blockPosition(),6);}for(int x=-3;x<=3;x++)for(int z=-3;z<=3;z++)put(x,0,z,Math.floorMod(x+z+round,3)==0?Blocks.GOLD_BLOCK:Blocks.RED_CONCRETE);}if(age%10==0)hint("Find GOLD | "+Math.max(0,(deadline-age+19)/20)+"s left | next flash "+Math.max(0,(nextTick-age+19)/20)+"s");if(age>=deadline){smallWin(6);give(Items.EMERALD,4);finish("Financial ruin avoided! Treasure paid.");}}

    /**
     * Over 80 ticks the meteor moves from local (-7,25,-5) toward (0,1,0). y = 1 + 24(1 − t²)
     * makes the fall speed up: at t = 0.5 it is at (-3.5,19,-2.5). At age 80 comes a power-4
     * fireless block explosion with loot that is lucky one time in four. After age 100, coming
     * within 4 blocks of the crater pays once.
     */
    private void tickMeteor(){if(age<80&&meteor!=null){double t=age/80.0;Vec3 p=worldPoint(-7*(1-t),1+24*(1-t*t),-5*(1-t));meteor.setPos(p.x,p.y,p.z);level.sendParticles(ParticleTypes.FLAME,p.x,p.y+1,p.z,8,.5,.5,.5,.02);level.sendParticles(ParticleTypes.SMOKE,p.x,p.y+1,p.z,6,.6,.6,.6,.02);}if(age<80&&age%10==0)level.sendParticles(ParticleTypes.FLAME,center.getX()+.5,center.getY()+1,center.getZ()+.5,20,1.0,.1,1.0,.01);if(age==80){if(meteor!=null)meteor.discard();level.explode(player(),center.getX()+.5,center.getY()+.5,center.getZ()+.5,4f,false,Level.ExplosionInteraction.BLOCK);boolean lucky=random.nextInt(4)==0;give(Items.RAW_IRON,lucky?8:4);give(Items.RAW_GOLD,lucky?4:2);if(lucky)give(Items.DIAMOND,Balance.stage(player())>=2?3:1);else give(Items.GRAVEL,8);tell(lucky?"Meteor treasure recovered!":"The meteor was mostly gravel. Science is disappointed.");stage=1;}if(stage==1&&age>100&&player().position().distanceToSqr(Vec3.atCenterOf(center))<16){give(Items.IRON_NUGGET,5);stage=2;tell("Impact investigated. Any salvage is already yours.");}}

    // Shows the owner a client-side gold block, or restores the real block; the world itself is not changed.
    private void midasBlock(BlockPos pos,boolean gold){var p=player();if(p==null||p.serverLevel()!=level||!level.hasChunkAt(pos))return;p.connection.send(new ClientboundBlockUpdatePacket(pos,gold?Blocks.GOLD_BLOCK.defaultBlockState():level.getBlockState(pos)));if(!gold&&level.getBlockEntity(pos)!=null){var update=level.getBlockEntity(pos).getUpdatePacket();if(update!=null)p.connection.send(update);}}
    /**
     * Every 4 ticks marks the solid block under the player's feet as gold for 24 ticks. The
     * packets are re-sent so the look persists, and a block is restored and forgotten once its
     * time expires or it turns to air.
     */
    private void tickMidas(){if(age%4!=0)return;var p=player();BlockPos pos=BlockPos.containing(p.getX(),p.getY()-.05,p.getZ());if(p.onGround()&&!level.getBlockState(pos).isAir())illusions.put(pos.immutable(),age+24);var it=illusions.entrySet().iterator();while(it.hasNext()){var entry=it.next();BlockPos block=entry.getKey();if(age<entry.getValue()&&!level.getBlockState(block).isAir())midasBlock(block,true);else {midasBlock(block,false);it.remove();}}}

    /**
     * Each ring not yet collected is drawn every 4 ticks as 12 particles on a horizontal circle of
     * radius 1.5. Coming within √2.5 blocks of a ring pays once. Landing after age 100 finishes,
     * with a bonus when all three rings were taken.
     */
    private void tickSpace(){for(int i=0;i<marks.size();i++)if(!collected.contains(i)){BlockPos p=marks.get(i);if(age%4==0)for(int a=0;a<12;a++){double angle=a*Math.PI/6;level.sendParticles(ParticleTypes.END_ROD,p.getX()+.5+Math.cos(angle)*1.5,p.getY()+.5,p.getZ()+.5+Math.sin(angle)*1.5,1,0,0,0,0);}if(player().position().distanceToSqr(Vec3.atCenterOf(p))<2.5){collected.add(i);give(Items.IRON_INGOT,2);particles(p,15);}}if(age>100&&player().onGround()){if(collected.size()==3)give(Items.EMERALD,2);finish("Landing confirmed. Rings collected: "+collected.size()+"/3.");}}

    /**
     * Movement per tick is capped at 1 block so a teleport cannot finish the walk task. Jump and
     * turn are detected as in Simon. Each task finished in this tick pays 2 iron. The ground and
     * position samples update only after the checks, so the jump test compares against the
     * previous tick.
     */
    private void tickHaunting(){var p=player();int before=collected.size();walked+=Math.min(1,p.position().distanceTo(lastPosition));turned+=Mth.wrapDegrees(p.getYRot()-lastYaw);lastYaw=p.getYRot();if(walked>=8)collected.add(0);if(onGround&&!p.onGround()&&(p.getDeltaMovement().y>0||p.getY()>lastPosition.y+.08))collected.add(1);if(p.isCrouching())collected.add(2);if(Math.abs(turned)>=330)collected.add(3);if(collected.size()>before){give(Items.IRON_INGOT,2*(collected.size()-before));particles(p.blockPosition(),8);}if(collected.size()==4){give(Items.EMERALD,4);give(Items.EXPERIENCE_BOTTLE,3);finish("Nerves of steel! All four tasks complete.");return;}onGround=p.onGround();lastPosition=p.position();if(age%70==0)p.playNotifySound(random.nextBoolean()?SoundEvents.CREEPER_PRIMED:SoundEvents.ENDERMAN_AMBIENT,SoundSource.HOSTILE,.7f,.9f+random.nextFloat()*.3f);if(age%10==0)hint("Walk 8 "+taskMark(0)+" | Jump "+taskMark(1)+" | Crouch "+taskMark(2)+" | 360° "+taskMark(3));}
    /**
     * Returns a tick mark for a finished task index and an empty box otherwise.
     */
    private String taskMark(int task){return collected.contains(task)?"✓":"□";}

    /**
     * The display falls from 14 blocks as 0.04·age², reaching the ground at age 19. When the
     * landing spot holds a block or a player, the event ends with nothing placed. Otherwise real
     * bedrock is placed, treasure is scheduled under it, and the position is dropped from the
     * blocks map so the session no longer owns it.
     */
    private void tickNothing(){if(fallingSurprise==null)return;double y=center.getY()+1+Math.max(0,14-.04*age*age);fallingSurprise.setPos(center.getX()+.5,y,center.getZ()+.5);if(y<=center.getY()+1){if(!level.getBlockState(at(0,1,0)).isAir()||!level.getEntitiesOfClass(Player.class,new AABB(at(0,1,0))).isEmpty()){finish(null);return;}put(at(0,1,0),Blocks.BEDROCK.defaultBlockState());EventWorldData.get(level).delayTreasure(level,at(0,1,0),Balance.stage(player()));blocks.remove(at(0,1,0));finish(null);}}

    /**
     * Counts only the piñata target, with at least 10 ticks between hits. Each hit pops 2 raw
     * iron, or raw gold on even hits, and the chime pitch rises 0.15 per hit. The fifth hit pays
     * the final bonus and finishes.
     */
    @Override public void hit(Entity entity){if(kind!=EventKind.ORE_PINATA||target!=entity||age-lastHit<10)return;lastHit=age;score++;var drop=new ItemEntity(level,entity.getX(),entity.getY()+.8,entity.getZ(),new ItemStack(score%2==0?Items.RAW_GOLD:Items.RAW_IRON,2));drop.setDeltaMovement((random.nextDouble()-.5)*.35,.3,(random.nextDouble()-.5)*.35);level.addFreshEntity(drop);player().playNotifySound(SoundEvents.AMETHYST_BLOCK_CHIME,SoundSource.BLOCKS,.7f,.8f+score*.15f);player().giveExperiencePoints(3);particles(entity.blockPosition(),12);if(score>=5){give(Items.RAW_GOLD,4);give(Items.DIAMOND,1);give(Items.EMERALD,3);particles(entity.blockPosition(),80);finish("Pinata broken. Excellent mining technique.");}else hint("Pinata hits: "+score+"/5");}
    /**
     * Pays only when the dead entity is this event's target and the killer is the owner. A kill by
     * anyone else, or an unknown killer, finishes with no reward.
     */
    @Override public void mobDefeated(LivingEntity entity,Entity killer){if(entity!=target||finished)return;if(killer!=null&&killer.getUUID().equals(owner)){switch(kind){case GREEDY_GOBLIN->{give(Items.EMERALD,6);give(Items.GOLD_INGOT,4);finish("The guard is down. You kept the final stash.");}case BIGGEST_FAN->{smallWin(6);var sword=namedStack(Items.IRON_SWORD,"Restraining Order");enchant(sword,Enchantments.SHARPNESS,3);enchant(sword,Enchantments.UNBREAKING,2);give(sword);give(Items.EMERALD,4);finish("Fan defeated! Restraining Order awarded.");}case BOSS_BABY->{var gear=namedStack(Balance.stage(player())>=2?Items.DIAMOND_CHESTPLATE:Items.IRON_CHESTPLATE,"Bedtime Survivor");enchant(gear,Enchantments.PROTECTION,3);enchant(gear,Enchantments.UNBREAKING,2);give(gear);give(Items.EMERALD,6);give(Items.GOLDEN_APPLE,1);finish("The destroyer of bedtimes has been put to bed.");}default->{}}}else finish("The challenge target was defeated by someone else. No owner reward.");}
    @Override public void oreMined(BlockPos pos,BlockState state){}
    /**
     * Applies the 5-tick cooldown. Reeling inside the bite window counts as a catch through
     * fished(). In every case the bobber is discarded and the wait restarts, but stage 3 is kept
     * when that catch completed the set.
     */
    @Override public void reel(){if(kind!=EventKind.FISHING_FOR_TROUBLE||finished||stage==3||age-lastChoice<5)return;lastChoice=age;if(stage==1)fished();else tell("Too soon — wait for the bite!");if(player().fishing!=null)player().fishing.discard();if(stage!=3)stage=0;nextTick=0;}
    /**
     * Has its own 10-tick cooldown. The catch draw is out of 12: 1 diamond jackpot, 5 cod and
     * iron, 4 enchanted boots, and 2 a hostile drowned. The catch is shown for 40 ticks. The third
     * catch closes the pond after 80 ticks.
     */
    @Override public void fished(){if(kind!=EventKind.FISHING_FOR_TROUBLE||finished||stage==3||age-lastHit<10)return;lastHit=age;score++;int catchType=random.nextInt(12);if(catchDisplay!=null){catchDisplay.discard();entities.remove(catchDisplay.getUUID());}catchDisplay=displayItem(new ItemStack(catchType==0?Items.DIAMOND:catchType<6?Items.COOKED_COD:catchType<10?Items.IRON_BOOTS:Items.ROTTEN_FLESH),0,2.5,0);catchUntil=age+40;player().playNotifySound(SoundEvents.EXPERIENCE_ORB_PICKUP,SoundSource.PLAYERS,.7f,1.3f);if(catchType==0)jackpot();else if(catchType<6){give(Items.COOKED_COD,4);give(Items.IRON_INGOT,3);tell("Useful supplies!");}else if(catchType<10){var boots=namedStack(Items.IRON_BOOTS,"Previously Owned by a Fish");enchant(boots,Enchantments.DEPTH_STRIDER,2);give(boots);tell("Old boots. Somebody misses these.");}else{var drowned=spawn(EntityType.DROWNED,0,2,0,"Extremely Annoyed");drowned.setTarget(player());tell("That catch would like a word.");}if(score>=3){stage=3;deadline=age+80;tell("Three catches complete. The pond closes in four seconds.");}}

    /**
     * GameRules.batReward scores the true count against the closest guess. A reward of 6 is the
     * jackpot, and k from 1 to 5 pays 2k iron and k gold. With no reward, an error of 25 or less
     * pays 9 nuggets and anything worse pays bread.
     */
    private void settleBats(){int prize=GameRules.batReward(secret,secret+bestGuess);if(prize==6)jackpot();else if(prize>0){give(Items.IRON_INGOT,prize*2);give(Items.GOLD_INGOT,prize);}else if(bestGuess<=25)give(Items.IRON_NUGGET,9);else give(Items.BREAD,2);finish("There were "+secret+" bats. Closest error: "+bestGuess+".");}
    /**
     * Bats settle only if at least one guess was made. The overtime, haunting and Midas kinds end
     * with their own partial results, and every other kind uses the base timeout.
     */
    @Override public void timeout(){if(kind==EventKind.BAT_MATHS&&attempts>0)settleBats();else if(kind==EventKind.OVERTIME_PAY)finish("Shift over. Pay packets: "+score+"/6.");else if(kind==EventKind.HAUNTED_POCKETS)finish("Haunting survived. Tasks completed: "+collected.size()+"/4.");else if(kind==EventKind.MIDAS_ON_A_BUDGET){give(Items.GOLD_NUGGET,1);finish("Your commission: one gold nugget. Budget constraints.");}else super.timeout();}

    /**
     * First sends the real blocks back for every Midas illusion. Then, for each tracked block
     * still of its placed type whose container carries this session's "ulb_container" token,
     * returns every stack to the owner, dropping any overflow. When the owner is offline, the
     * stacks spawn at returnPos instead. The base cleanup runs last.
     */
    @Override public void cleanup(){for(var pos:illusions.keySet())midasBlock(pos,false);illusions.clear();var p=player();for(var pos:blocks.keySet())if(level.getBlockState(pos).is(blocks.get(pos).getBlock())&&level.getBlockEntity(pos)instanceof Container c&&token.equals(level.getBlockEntity(pos).getPersistentData().getString("ulb_container")))for(int i=0;i<c.getContainerSize();i++){var stack=c.removeItemNoUpdate(i);if(!stack.isEmpty())if(p!=null){if(!p.getInventory().add(stack))p.drop(stack,false);}else level.addFreshEntity(new ItemEntity(level,returnPos.x,returnPos.y,returnPos.z,stack));}super.cleanup();}
}
