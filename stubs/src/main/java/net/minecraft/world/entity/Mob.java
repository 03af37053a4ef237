// Plain stand-in for the game's (or its loader's) net.minecraft.world.entity.Mob: only what TalriVo calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected int xpReward;
    protected final LookControl lookControl;
    protected final MoveControl moveControl;
    protected final PathNavigation navigation;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.navigation = new PathNavigation(this);
        if (level != null && !level.isClientSide()) {
            registerGoals();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    protected void registerGoals() {
    }

    protected net.minecraft.world.entity.ai.control.BodyRotationControl createBodyControl() {
        return new net.minecraft.world.entity.ai.control.BodyRotationControl(this);
    }

    public int getAmbientSoundInterval() { return 80; }

    public LookControl getLookControl() { return lookControl; }
    public MoveControl getMoveControl() { return moveControl; }
    public PathNavigation getNavigation() { return navigation; }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity cel) { this.target = cel; }

    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean requiresCustomPersistence() { return isPassenger(); }
    public boolean removeWhenFarAway(double odleglosc) { return true; }
    public void setNoAi(boolean b) { noAi = b; }
    public boolean isNoAi() { return noAi; }

    protected SoundEvent getAmbientSound() { return null; }

    /**
     * Always true here; the game's Mob checks the spawn spot for liquid and for blocking
     * collisions.
     */
    public boolean checkSpawnObstruction(net.minecraft.world.level.LevelReader swiat) { return true; }

    /** Called once when the mob is spawned; nothing to prepare in the stand-in. */
    public SpawnGroupData finalizeSpawn(net.minecraft.world.level.ServerLevelAccessor swiat, net.minecraft.world.DifficultyInstance trudnosc,
                                        EntitySpawnReason powod, SpawnGroupData dane) {
        // Returns the data untouched; the game's Mob also adds a random follow-range bonus and may
        // make the mob left-handed.
        return dane;
    }

    /** Runs the target goals, then the goals, then the controls, then the mob's own server step. */
    @Override
    protected void serverAiStep() {
        if (noAi) {
            return;
        }
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        moveControl.tick();
        lookControl.tick();
        if (level() instanceof ServerLevel swiat) {
            // Runs after the move and look controls here; the game calls it before them.
            customServerAiStep(swiat);
        }
    }

    protected void customServerAiStep(ServerLevel swiat) {
    }
}
