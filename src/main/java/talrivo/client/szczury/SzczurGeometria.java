/*
 * Defines the rat model's mesh and a set of rotation triples for its arms and spear. warstwa
 * builds the part tree from the top down: legs hang from the root, while head, arms, tail,
 * clothing, armor and helmets hang from the tilted body, and weapons hang from the hands. Each
 * offset and rotation is therefore relative to the parent's pivot. The arrays hold X, Y, Z radians
 * for several poses, but warstwa writes its own literals and does not read them, so the spear's
 * starting angle equals WLOCZNIA_ATAK and the bow string matches CIECIWA_POL and CIECIWA_Z only
 * because the numbers are the same.
 */
package talrivo.client.szczury;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Geometria modelu szczura oraz stałe póz kończyn i broni.
 */
final class SzczurGeometria {
	/** Radiany na stopień. */
	private static final float R = 0.0174532925F;
	// Wektory obrotów kończyn per klasa i poza (radiany, kolejno X, Y, Z).
	static final float[] NIEWOLNIK_RIGHT_ARM = {-0.47996554F, -0.34906584F, -0.1308997F};
	/**
	 * Forearm triples rotate only about X, so the elbow acts as a single hinge; for example,
	 * -1.9634954 rad is about -112.5°, a deep bend.
	 */
	static final float[] NIEWOLNIK_RIGHT_FOREARM = {-1.9634954F, 0.0F, 0.0F};
	static final float[] NIEWOLNIK_LEFT_ARM = {-1.4398966F, 0.47996554F, 0.17453292F};
	static final float[] NIEWOLNIK_LEFT_FOREARM = {-0.43633232F, 0.0F, 0.0F};
	/**
	 * The TARCZOWNIK triples cover only the left arm and forearm, the side whose hand carries the
	 * shield part.
	 */
	static final float[] TARCZOWNIK_OSLONA_LEFT_ARM = {-0.65449846F, 0.21816616F, 0.43633232F};
	static final float[] TARCZOWNIK_OSLONA_LEFT_FOREARM = {-1.4835298F, 0.0F, 0.0F};
	static final float[] TARCZOWNIK_SPOCZYNEK_LEFT_ARM = {-0.21816616F, -0.30543262F, 0.04363323F};
	static final float[] TARCZOWNIK_SPOCZYNEK_LEFT_FOREARM = {-1.3526301F, 0.0F, 0.0F};
	/**
	 * The LUCZNIK left arm and forearm are identical in CEL0 and CEL1, so between those two poses
	 * only the right arm moves, and the bow, which hangs from left_hand, stays where it is.
	 */
	static final float[] LUCZNIK_SPOCZYNEK_RIGHT_ARM = {-0.30543262F, 0.2617994F, -0.04363323F};
	static final float[] LUCZNIK_SPOCZYNEK_RIGHT_FOREARM = {-1.134464F, 0.0F, 0.0F};
	static final float[] LUCZNIK_SPOCZYNEK_LEFT_ARM = {-0.30543262F, -0.21816616F, -0.04363323F};
	static final float[] LUCZNIK_SPOCZYNEK_LEFT_FOREARM = {-1.3089969F, 0.0F, 0.0F};
	static final float[] LUCZNIK_CEL0_RIGHT_ARM = {-0.8290314F, -0.87266463F, -0.34906584F};
	static final float[] LUCZNIK_CEL0_RIGHT_FOREARM = {-1.6580628F, 0.0F, 0.0F};
	static final float[] LUCZNIK_CEL0_LEFT_ARM = {-1.3962634F, 0.2617994F, 0.0F};
	static final float[] LUCZNIK_CEL0_LEFT_FOREARM = {-1.4398966F, 0.0F, 0.0F};
	/**
	 * From CEL0 to CEL1 the right arm's Z rotation swings from -0.349 to +0.960, and the forearm
	 * bends further, from -1.658 to -2.094 rad (about -120°).
	 */
	static final float[] LUCZNIK_CEL1_RIGHT_ARM = {-1.3962634F, -1.134464F, 0.9599311F};
	static final float[] LUCZNIK_CEL1_RIGHT_FOREARM = {-2.0943952F, 0.0F, 0.0F};
	static final float[] LUCZNIK_CEL1_LEFT_ARM = {-1.3962634F, 0.2617994F, 0.0F};
	static final float[] LUCZNIK_CEL1_LEFT_FOREARM = {-1.4398966F, 0.0F, 0.0F};
	/**
	 * NIEWOLNIK_SPOCZYNEK_LEFT_ARM has the same values as MNICH_SPOCZYNEK_LEFT_ARM, and
	 * MNICH_SPOCZYNEK_RIGHT_ARM and its forearm match the LUCZNIK_SPOCZYNEK right pair; these are
	 * separate arrays, so editing one leaves its twin unchanged.
	 */
	static final float[] NIEWOLNIK_SPOCZYNEK_RIGHT_ARM = {-0.17453292F, 0.3926991F, -0.1308997F};
	static final float[] NIEWOLNIK_SPOCZYNEK_RIGHT_FOREARM = {-1.8762289F, 0.0F, 0.0F};
	static final float[] NIEWOLNIK_SPOCZYNEK_LEFT_ARM = {-0.30543262F, -0.2617994F, 0.04363323F};
	static final float[] NIEWOLNIK_SPOCZYNEK_LEFT_FOREARM = {-1.134464F, 0.0F, 0.0F};
	/**
	 * Both X values go past -π: -3.3161256 is about -190° and -3.8833575 about -222.5°, which
	 * lifts the arms beyond straight overhead.
	 */
	static final float[] WLOCZNIA_UNIESIONA_RIGHT_ARM = {-3.3161256F, 0.08726646F, 0.43633232F};
	static final float[] WLOCZNIA_UNIESIONA_RIGHT_FOREARM = {-1.3526301F, 0.0F, 0.0F};
	static final float[] WLOCZNIA_UNIESIONA_LEFT_ARM = {-3.8833575F, 0.04363323F, -0.6981317F};
	static final float[] WLOCZNIA_UNIESIONA_LEFT_FOREARM = {-0.21816616F, 0.0F, 0.0F};
	/**
	 * WLOCZNIA_CIOS_LEFT_FOREARM is all zeros, so in this pose the left forearm lies straight
	 * along the upper arm.
	 */
	static final float[] WLOCZNIA_CIOS_RIGHT_ARM = {-0.7853982F, -0.34906584F, 0.1308997F};
	static final float[] WLOCZNIA_CIOS_RIGHT_FOREARM = {-1.701696F, 0.0F, 0.0F};
	static final float[] WLOCZNIA_CIOS_LEFT_ARM = {-1.9634954F, 0.2617994F, -0.87266463F};
	static final float[] WLOCZNIA_CIOS_LEFT_FOREARM = {0.0F, 0.0F, 0.0F};
	static final float[] MNICH_SPOCZYNEK_RIGHT_ARM = {-0.30543262F, 0.2617994F, -0.04363323F};
	static final float[] MNICH_SPOCZYNEK_RIGHT_FOREARM = {-1.134464F, 0.0F, 0.0F};
	static final float[] MNICH_SPOCZYNEK_LEFT_ARM = {-0.30543262F, -0.2617994F, 0.04363323F};
	static final float[] MNICH_SPOCZYNEK_LEFT_FOREARM = {-1.134464F, 0.0F, 0.0F};
	// Cięciwa: długość połówki i przesunięcie Z (piksele modelu) oraz naciąg.
	static final float CIECIWA_POL = 7.38F;
	/**
	 * These equal the box length and Z offset given to bow_string_up and bow_string_down in
	 * warstwa; changing them here does not move the baked string.
	 */
	static final float CIECIWA_Z = 3.489F;
	static final float NACIAG = 5.5F;
	// Obroty włóczni w dłoni dla kolejnych póz (radiany, X, Y, Z).
	static final float[] WLOCZNIA_SPOCZYNEK = {0.057595864F, 0.05951573F, -0.4087561F};
	/**
	 * WLOCZNIA_ATAK holds the same three numbers that warstwa gives spear and halberd as their
	 * starting rotation, so the mesh is built in that pose. UNIESIONA differs from it mostly in Y
	 * (-0.432 against -0.331), and CIOS tilts X further, to 2.258.
	 */
	static final float[] WLOCZNIA_ATAK = {1.9570376F, -0.33056536F, 0.016929694F};
	static final float[] WLOCZNIA_UNIESIONA = {1.9593066F, -0.4321435F, 0.10733775F};
	static final float[] WLOCZNIA_CIOS = {2.258456F, -0.19076449F, 0.3211406F};

	/**
	 * The class holds only static data and a static builder, so the private constructor keeps it
	 * from ever being instantiated.
	 */
	private SzczurGeometria() {}

	/**
	 * Builds a new MeshDefinition on each call. A parent's PartDefinition must exist before
	 * children can be added to it, which is why leg, shin, foot and toes are added in that order.
	 * addOrReplaceChild replaces an earlier child that has the same name, so a duplicated name
	 * quietly drops the first part. Any lookup of a baked part by name has to match these strings
	 * exactly.
	 */
	static LayerDefinition warstwa() {
		MeshDefinition siatka = new MeshDefinition();
		PartDefinition root = siatka.getRoot();
		// Legs hang from the root, not the body, so the body's 0.698 rad tilt does not reach them.
		// Along each leg the X rotations cancel: leg -0.785, shin +1.396 and foot -0.611 add up to
		// about 0, so the foot and toes end up level. Left-side parts call mirror() so the same
		// texture layout is flipped instead of needing separate art.
		PartDefinition rightLeg = root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(20, 51).mirror(false).addBox(-1.75F, -0.5F, -1.75F, 3.5F, 7.0F, 3.5F), PartPose.offsetAndRotation(-2.25F, 10.752F, 1.5F, -0.7853982F, 0.0F, 0.0F));
		PartDefinition leftLeg = root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(36, 51).mirror().addBox(-1.75F, -0.5F, -1.75F, 3.5F, 7.0F, 3.5F), PartPose.offsetAndRotation(2.25F, 10.752F, 1.5F, -0.7853982F, 0.0F, 0.0F));
		// The four body boxes share one pivot at the base. The +0.698 X tilt leans the whole torso
		// forward, and every part added to body inherits it.
		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 34).mirror(false).addBox(-3.5F, -11.0F, -2.5F, 7.0F, 11.5F, 5.0F).texOffs(90, 34).mirror(false).addBox(-4.5F, -11.5F, -3.0F, 9.0F, 6.5F, 6.0F).texOffs(108, 90).mirror(false).addBox(-2.75F, -6.5F, -3.25F, 5.5F, 5.0F, 1.0F).texOffs(0, 82).mirror(false).addBox(-3.75F, -1.5F, -2.75F, 7.5F, 1.5F, 5.5F), PartPose.offsetAndRotation(0.0F, 10.252F, 1.0F, 0.6981317F, 0.0F, 0.0F));
		// The shin pivot at Y 6.0 lies inside the thigh box, which runs from -0.5 to 6.5, so the
		// knee is covered by overlap; feet and toes start exactly at the end of their parent's
		// box.
		PartDefinition rightShin = rightLeg.addOrReplaceChild("right_shin", CubeListBuilder.create().texOffs(98, 63).mirror(false).addBox(-1.25F, -0.5F, -1.25F, 2.5F, 6.0F, 2.5F), PartPose.offsetAndRotation(0.0F, 6.0F, 0.0F, 1.3962634F, 0.0F, 0.0F));
		PartDefinition leftShin = leftLeg.addOrReplaceChild("left_shin", CubeListBuilder.create().texOffs(110, 63).mirror().addBox(-1.25F, -0.5F, -1.25F, 2.5F, 6.0F, 2.5F), PartPose.offsetAndRotation(0.0F, 6.0F, 0.0F, 1.3962634F, 0.0F, 0.0F));
		// The head pivot sits at Y -11.5, the top of the body's wide upper box. Its -0.733 X
		// rotation nearly cancels the body's +0.698, which leaves the head about 2° from level.
		// The snout boxes reach forward to Z -9.75.
		PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(52, 51).mirror(false).addBox(-2.5F, -4.0F, -3.0F, 5.0F, 4.5F, 5.5F).texOffs(28, 90).mirror(false).addBox(-1.75F, -2.75F, -6.5F, 3.5F, 2.5F, 4.0F).texOffs(0, 104).mirror(false).addBox(-1.25F, -2.25F, -9.0F, 2.5F, 1.75F, 3.0F).texOffs(72, 109).mirror(false).addBox(-0.75F, -2.0F, -9.75F, 1.5F, 1.0F, 1.0F).texOffs(50, 109).mirror(false).addBox(-0.75F, -0.6F, -8.6F, 1.5F, 1.2F, 0.4F), PartPose.offsetAndRotation(0.0F, -11.5F, -0.75F, -0.7330383F, 0.0F, 0.0F));
		// Arms attach at X ±4.75, just outside the upper box's ±4.5. These built-in rotations
		// equal none of the triples above.
		PartDefinition rightArm = body.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(74, 51).mirror(false).addBox(-1.25F, -0.75F, -1.25F, 2.5F, 7.75F, 2.5F), PartPose.offsetAndRotation(-4.75F, -10.25F, -0.25F, -1.134464F, 0.0F, 0.17453292F));
		PartDefinition leftArm = body.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(86, 51).mirror().addBox(-1.25F, -0.75F, -1.25F, 2.5F, 7.75F, 2.5F), PartPose.offsetAndRotation(4.75F, -10.25F, -0.25F, -0.9599311F, 0.0F, -0.20943952F));
		PartDefinition tail = body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(42, 73).mirror(false).addBox(-0.75F, -0.75F, -0.25F, 1.5F, 1.5F, 6.5F), PartPose.offsetAndRotation(0.0F, -0.5F, 2.25F, -0.9599311F, 0.0F, 0.0F));
		// The loincloth's -0.698 X rotation exactly cancels the body's +0.698, so it hangs
		// straight down in model space.
		body.addOrReplaceChild("loincloth", CubeListBuilder.create().texOffs(78, 90).mirror(false).addBox(-3.0F, 0.0F, -0.6F, 6.0F, 5.5F, 0.6F), PartPose.offsetAndRotation(0.0F, -0.75F, -2.6F, -0.6981317F, 0.0F, 0.0F));
		// Scarf, armor, helmet, hood and heavy_helmet all have zero offset and rotation, so only
		// their box coordinates place them, over the part they cover; for example, the armor's
		// ±4.8 wraps the scarf's ±4.75 and the body's ±4.5.
		body.addOrReplaceChild("scarf", CubeListBuilder.create().texOffs(0, 63).mirror(false).addBox(-4.75F, -11.75F, -3.25F, 9.5F, 2.5F, 6.5F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		// The quiver is tilted 0.436 rad about Z and offset to Z 2.6, just behind the main body
		// box's back face at 2.5.
		body.addOrReplaceChild("quiver", CubeListBuilder.create().texOffs(98, 51).mirror(false).addBox(-1.25F, -5.0F, 0.0F, 2.5F, 9.0F, 2.0F).texOffs(26, 109).mirror(false).addBox(-1.0F, -7.0F, 0.25F, 2.0F, 2.0F, 1.5F), PartPose.offsetAndRotation(0.0F, -4.5F, 2.6F, 0.0F, 0.0F, 0.43633232F));
		// Zbroja nieco większa od tułowia, by przykrywała go od zewnątrz.
		body.addOrReplaceChild("armor", CubeListBuilder.create().texOffs(56, 34).mirror(false).addBox(-4.8F, -11.85F, -3.35F, 9.6F, 7.0F, 6.7F).texOffs(48, 98).mirror(false).addBox(-3.4F, -5.6F, -3.55F, 6.8F, 4.4F, 0.5F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		PartDefinition rightFoot = rightShin.addOrReplaceChild("right_foot", CubeListBuilder.create().texOffs(12, 90).mirror(false).addBox(-1.0F, -0.5F, -1.0F, 2.0F, 4.5F, 2.0F), PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, -0.61086524F, 0.0F, 0.0F));
		PartDefinition leftFoot = leftShin.addOrReplaceChild("left_foot", CubeListBuilder.create().texOffs(20, 90).mirror().addBox(-1.0F, -0.5F, -1.0F, 2.0F, 4.5F, 2.0F), PartPose.offsetAndRotation(0.0F, 5.5F, 0.0F, -0.61086524F, 0.0F, 0.0F));
		// The jaw pivot is 2.5 ahead of the head pivot, and its box reaches to Z -8.25, below the
		// snout.
		head.addOrReplaceChild("jaw", CubeListBuilder.create().texOffs(44, 90).mirror(false).addBox(-1.25F, -0.05F, -5.75F, 2.5F, 1.0F, 5.5F), PartPose.offsetAndRotation(0.0F, 0.05F, -2.5F, 0.0F, 0.0F, 0.0F));
		head.addOrReplaceChild("right_ear", CubeListBuilder.create().texOffs(74, 104).mirror(false).addBox(-1.25F, -3.0F, -0.4F, 2.5F, 3.0F, 0.8F), PartPose.offsetAndRotation(-2.0F, -3.5F, 0.75F, 0.0F, 0.0F, -0.43633232F));
		head.addOrReplaceChild("left_ear", CubeListBuilder.create().texOffs(82, 104).mirror().addBox(-1.25F, -3.0F, -0.4F, 2.5F, 3.0F, 0.8F), PartPose.offsetAndRotation(2.0F, -3.5F, 0.75F, 0.0F, 0.0F, 0.43633232F));
		head.addOrReplaceChild("helmet", CubeListBuilder.create().texOffs(0, 73).mirror(false).addBox(-3.0F, -4.75F, -3.5F, 6.0F, 1.5F, 6.5F).texOffs(90, 104).mirror(false).addBox(-0.6F, -3.1F, -5.75F, 1.2F, 0.5F, 2.75F).texOffs(0, 98).mirror(false).addBox(-0.5F, -6.2F, -1.5F, 1.0F, 1.5F, 3.5F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		// Kaptur: pas na ciemieniu i tylna klapa.
		head.addOrReplaceChild("hood", CubeListBuilder.create().texOffs(92, 82).mirror(false).addBox(-2.75F, -4.6F, -3.0F, 5.5F, 1.5F, 6.0F).texOffs(34, 98).mirror(false).addBox(-2.75F, -4.6F, 2.6F, 5.5F, 5.0F, 1.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		// Ciężki hełm: czapa, osłony policzków, nosal i rogi.
		PartDefinition heavyHelmet = head.addOrReplaceChild("heavy_helmet", CubeListBuilder.create().texOffs(70, 63).mirror(false).addBox(-3.1F, -5.2F, -3.6F, 6.2F, 2.4F, 6.8F).texOffs(116, 82).mirror(false).addBox(-3.3F, -3.05F, -3.45F, 0.8F, 2.8F, 4.4F).texOffs(0, 90).mirror().addBox(2.5F, -3.05F, -3.45F, 0.8F, 2.8F, 4.4F).texOffs(56, 104).mirror(false).addBox(-0.6F, -3.2F, -6.7F, 1.2F, 0.6F, 3.4F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		// Forearms attach at Y 7.0, the lower end of the arm box (-0.75 to 7.0). Hands attach at
		// 6.0, the end of the forearm box. Every weapon offset is measured from the hand pivot.
		PartDefinition rightForearm = rightArm.addOrReplaceChild("right_forearm", CubeListBuilder.create().texOffs(26, 73).mirror(false).addBox(-1.0F, -0.5F, -1.0F, 2.0F, 6.5F, 2.0F), PartPose.offsetAndRotation(0.0F, 7.0F, 0.0F, -0.7853982F, 0.0F, 0.0F));
		rightArm.addOrReplaceChild("right_pauldron", CubeListBuilder.create().texOffs(92, 90).mirror(false).addBox(-2.0F, -1.75F, -2.0F, 4.0F, 3.0F, 4.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		PartDefinition leftForearm = leftArm.addOrReplaceChild("left_forearm", CubeListBuilder.create().texOffs(34, 73).mirror().addBox(-1.0F, -0.5F, -1.0F, 2.0F, 6.5F, 2.0F), PartPose.offsetAndRotation(0.0F, 7.0F, 0.0F, -0.61086524F, 0.0F, 0.0F));
		leftArm.addOrReplaceChild("pauldron", CubeListBuilder.create().texOffs(62, 90).mirror().addBox(-2.0F, -1.75F, -2.0F, 4.0F, 3.0F, 4.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		// Each tail segment starts at Z 6.0 of its parent, 0.25 short of the parent box's far end,
		// so the segments overlap slightly. Relative to the body tilt, the bends of -0.96, -0.26
		// and +0.35 curve the tail down and then back up.
		PartDefinition tail2 = tail.addOrReplaceChild("tail2", CubeListBuilder.create().texOffs(60, 73).mirror(false).addBox(-0.6F, -0.6F, -0.25F, 1.2F, 1.2F, 6.5F), PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, -0.2617994F, 0.0F, 0.0F));
		rightFoot.addOrReplaceChild("right_toes", CubeListBuilder.create().texOffs(92, 98).mirror(false).addBox(-1.5F, -0.5F, -3.5F, 3.0F, 1.0F, 4.0F), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		leftFoot.addOrReplaceChild("left_toes", CubeListBuilder.create().texOffs(106, 98).mirror().addBox(-1.5F, -0.5F, -3.5F, 3.0F, 1.0F, 4.0F), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		// The horns mirror each other, with opposite X offsets and opposite Z rotations (∓0.663).
		// Each tip pivots at Y -3.0, inside its horn box (-3.2 to 0.2), and bends a further -0.611
		// about X.
		PartDefinition rightHorn = heavyHelmet.addOrReplaceChild("right_horn", CubeListBuilder.create().texOffs(64, 98).mirror(false).addBox(-0.6F, -3.2F, -0.6F, 1.2F, 3.4F, 1.2F), PartPose.offsetAndRotation(-2.4F, -4.8F, 0.6F, -0.61086524F, 0.0F, -0.6632251F));
		PartDefinition leftHorn = heavyHelmet.addOrReplaceChild("left_horn", CubeListBuilder.create().texOffs(72, 98).mirror().addBox(-0.6F, -3.2F, -0.6F, 1.2F, 3.4F, 1.2F), PartPose.offsetAndRotation(2.4F, -4.8F, 0.6F, -0.61086524F, 0.0F, 0.6632251F));
		PartDefinition rightHand = rightForearm.addOrReplaceChild("right_hand", CubeListBuilder.create().texOffs(10, 98).mirror(false).addBox(-1.25F, -0.5F, -1.25F, 2.5F, 2.25F, 2.5F), PartPose.offsetAndRotation(0.0F, 6.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		PartDefinition leftHand = leftForearm.addOrReplaceChild("left_hand", CubeListBuilder.create().texOffs(22, 98).mirror().addBox(-1.25F, -0.5F, -1.25F, 2.5F, 2.25F, 2.5F), PartPose.offsetAndRotation(0.0F, 6.0F, 0.0F, 0.0F, 0.0F, 0.0F));
		tail2.addOrReplaceChild("tail3", CubeListBuilder.create().texOffs(28, 82).mirror(false).addBox(-0.4F, -0.4F, -0.25F, 0.8F, 0.8F, 6.5F), PartPose.offsetAndRotation(0.0F, 0.0F, 6.0F, 0.34906584F, 0.0F, 0.0F));
		rightHorn.addOrReplaceChild("right_horn_tip", CubeListBuilder.create().texOffs(34, 109).mirror(false).addBox(-0.4F, -2.4F, -0.4F, 0.8F, 2.6F, 0.8F), PartPose.offsetAndRotation(0.0F, -3.0F, 0.0F, -0.61086524F, 0.0F, 0.0F));
		leftHorn.addOrReplaceChild("left_horn_tip", CubeListBuilder.create().texOffs(38, 109).mirror().addBox(-0.4F, -2.4F, -0.4F, 0.8F, 2.6F, 0.8F), PartPose.offsetAndRotation(0.0F, -3.0F, 0.0F, -0.61086524F, 0.0F, 0.0F));
		// Broń w prawej dłoni: włócznia, miecz i halabarda.
		rightHand.addOrReplaceChild("spear", CubeListBuilder.create().texOffs(68, 0).mirror(false).addBox(-0.6F, -0.6F, -18.0F, 1.2F, 1.2F, 28.0F).texOffs(44, 82).mirror(false).addBox(-1.5F, -0.25F, -24.0F, 3.0F, 0.5F, 6.5F).texOffs(56, 109).mirror(false).addBox(-0.75F, -0.25F, -25.5F, 1.5F, 0.5F, 1.75F).texOffs(100, 104).mirror(false).addBox(-0.9F, -0.9F, -18.75F, 1.8F, 1.8F, 1.5F), PartPose.offsetAndRotation(0.0F, 1.0F, 0.0F, 1.9570376F, -0.33056536F, 0.016929694F));
		// All three right-hand weapons sit 1.0 below the hand pivot. The sword has its own
		// starting angle, while spear and halberd share one. The halberd's last box runs to Z +8
		// behind the grip, as the butt of the shaft.
		PartDefinition sword = rightHand.addOrReplaceChild("sword", CubeListBuilder.create().texOffs(12, 104).mirror(false).addBox(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 3.5F).texOffs(108, 104).mirror(false).addBox(-0.75F, -1.5F, -1.25F, 1.5F, 3.0F, 0.75F).texOffs(34, 63).mirror(false).addBox(-0.25F, -1.0F, -9.0F, 0.5F, 2.0F, 7.9F), PartPose.offsetAndRotation(0.0F, 1.0F, 0.0F, 0.61575216F, 0.16388643F, 0.06021386F));
		// The halberd shaft at texOffs(0, 0) with a 1.3×1.3×32 box takes a UV area 2·(32+1.3)=66.6
		// wide and 32+1.3=33.3 tall. That ends just before the spear shaft's column at U 68 and
		// the body's row at V 34, so resizing either shaft can overlap other parts' texture.
		rightHand.addOrReplaceChild("halberd", CubeListBuilder.create().texOffs(0, 0).mirror(false).addBox(-0.65F, -0.65F, -21.0F, 1.3F, 1.3F, 32.0F).texOffs(42, 109).mirror(false).addBox(-0.95F, -0.95F, -22.0F, 1.9F, 1.9F, 1.5F).texOffs(86, 73).mirror(false).addBox(-1.3F, -0.3F, -29.0F, 2.6F, 0.6F, 7.5F).texOffs(64, 109).mirror(false).addBox(-0.6F, -0.3F, -30.6F, 1.2F, 0.6F, 1.8F).texOffs(108, 73).mirror(false).addBox(-0.35F, -4.4F, -26.5F, 0.7F, 3.9F, 4.8F).texOffs(68, 104).mirror(false).addBox(-0.35F, 0.6F, -25.5F, 0.7F, 2.2F, 1.4F).texOffs(80, 98).mirror(false).addBox(-0.85F, -0.85F, 4.0F, 1.7F, 1.7F, 4.0F), PartPose.offsetAndRotation(0.0F, 1.0F, 0.0F, 1.9570376F, -0.33056536F, 0.016929694F));
		// Wyposażenie lewej dłoni: miecz, tarcza i łuk.
		PartDefinition swordLeft = leftHand.addOrReplaceChild("sword_left", CubeListBuilder.create().texOffs(22, 104).mirror().addBox(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 3.5F).texOffs(114, 104).mirror().addBox(-0.75F, -1.5F, -1.25F, 1.5F, 3.0F, 0.75F).texOffs(52, 63).mirror().addBox(-0.25F, -1.0F, -9.0F, 0.5F, 2.0F, 7.9F), PartPose.offsetAndRotation(0.0F, 1.0F, 0.0F, 0.2617994F, -0.20943952F, -0.0F));
		// The shield sits 1.5 below the left-hand pivot, 0.5 lower than the other held items, and
		// carries a boss 0.8 deep in front of its plate.
		leftHand.addOrReplaceChild("shield", CubeListBuilder.create().texOffs(0, 51).mirror(false).addBox(-4.5F, -5.5F, -0.5F, 9.0F, 11.0F, 1.0F).texOffs(120, 104).mirror(false).addBox(-1.5F, -1.5F, -1.25F, 3.0F, 3.0F, 0.8F), PartPose.offsetAndRotation(0.0F, 1.5F, 0.0F, 1.505521F, 0.4801401F, 0.0694641F));
		// The bow grip spans Y -1.5 to 1.5, and the limbs attach at those two ends.
		PartDefinition bow = leftHand.addOrReplaceChild("bow", CubeListBuilder.create().texOffs(32, 104).mirror(false).addBox(-0.6F, -1.5F, -0.6F, 1.2F, 3.0F, 1.2F), PartPose.offsetAndRotation(0.0F, 1.0F, 0.0F, 2.1279054F, 0.24940754F, -0.08045968F));
		sword.addOrReplaceChild("sword_tip", CubeListBuilder.create().texOffs(64, 82).mirror(false).addBox(-0.25F, -1.1F, -5.0F, 0.5F, 1.6F, 5.2F), PartPose.offsetAndRotation(0.0F, 0.0F, -8.5F, 0.2443461F, 0.0F, 0.0F));
		swordLeft.addOrReplaceChild("sword_left_tip", CubeListBuilder.create().texOffs(78, 82).mirror().addBox(-0.25F, -1.1F, -5.0F, 0.5F, 1.6F, 5.2F), PartPose.offsetAndRotation(0.0F, 0.0F, -8.5F, 0.2443461F, 0.0F, 0.0F));
		// Limb ±0.349 plus tip ±0.436 gives about 0.785 at each tip, and both limbs lean toward
		// +Z. Tracing the upper one: the limb ends near Y -1.5-4·cos0.349 ≈ -5.26 and Z 4·sin0.349
		// ≈ 1.37, and the 3-long tip adds about 2.12 to each, ending near Y -7.38, Z 3.489.
		PartDefinition bowUpper = bow.addOrReplaceChild("bow_upper", CubeListBuilder.create().texOffs(40, 104).mirror(false).addBox(-0.5F, -4.0F, -0.5F, 1.0F, 4.0F, 1.0F), PartPose.offsetAndRotation(0.0F, -1.5F, 0.0F, -0.34906584F, 0.0F, 0.0F));
		PartDefinition bowLower = bow.addOrReplaceChild("bow_lower", CubeListBuilder.create().texOffs(44, 104).mirror().addBox(-0.5F, 0.0F, -0.5F, 1.0F, 4.0F, 1.0F), PartPose.offsetAndRotation(0.0F, 1.5F, 0.0F, 0.34906584F, 0.0F, 0.0F));
		// Cięciwa: dwa odcinki o długości CIECIWA_POL, przesunięte o CIECIWA_Z.
		bow.addOrReplaceChild("bow_string_up", CubeListBuilder.create().texOffs(78, 73).mirror(false).addBox(-0.15F, 0.0F, -0.15F, 0.3F, 7.38F, 0.3F), PartPose.offsetAndRotation(0.0F, -7.38F, 3.489F, 0.0F, 0.0F, 0.0F));
		// The string halves pivot at their outer ends, Y ∓7.38 and Z 3.489, which the limb-tip
		// trace above reaches. Their boxes run inward and meet at Y 0, at the same Z as the
		// arrow's rear end. Rotating a half about its pivot moves only the meeting point. If grip,
		// limb or tip sizes change without updating 7.38 and 3.489, the string comes loose from
		// the tips.
		bow.addOrReplaceChild("bow_string_down", CubeListBuilder.create().texOffs(82, 73).mirror().addBox(-0.15F, -7.38F, -0.15F, 0.3F, 7.38F, 0.3F), PartPose.offsetAndRotation(0.0F, 7.38F, 3.489F, 0.0F, 0.0F, 0.0F));
		// Strzała: promień, grot i dwie krzyżujące się lotki.
		bow.addOrReplaceChild("arrow", CubeListBuilder.create().texOffs(24, 34).mirror(false).addBox(-0.25F, -0.25F, -15.0F, 0.5F, 0.5F, 15.0F).texOffs(8, 109).mirror(false).addBox(-0.6F, -0.6F, -16.5F, 1.2F, 1.2F, 1.5F).texOffs(48, 104).mirror(false).addBox(-0.1F, -0.9F, -3.0F, 0.2F, 1.8F, 2.5F).texOffs(16, 109).mirror(false).addBox(-0.9F, -0.1F, -3.0F, 1.8F, 0.2F, 2.5F), PartPose.offsetAndRotation(-0.7F, 0.0F, 3.489F, 0.0F, 0.0F, 0.0F));
		bowUpper.addOrReplaceChild("bow_upper_tip", CubeListBuilder.create().texOffs(0, 109).mirror(false).addBox(-0.4F, -3.0F, -0.4F, 0.8F, 3.0F, 0.8F), PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, -0.43633232F, 0.0F, 0.0F));
		bowLower.addOrReplaceChild("bow_lower_tip", CubeListBuilder.create().texOffs(4, 109).mirror().addBox(-0.4F, 0.0F, -0.4F, 0.8F, 3.0F, 0.8F), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, 0.43633232F, 0.0F, 0.0F));
		// The texture is 128×128, and UV coordinates are divided by these sizes. Each texOffs plus
		// its box's UV area, 2·(depth+width) wide and depth+height tall, must fit within it; for
		// example, the spear shaft at U 68 is 2·(28+1.2)=58.4 wide and ends at 126.4.
		return LayerDefinition.create(siatka, 128, 128);
	}
}
