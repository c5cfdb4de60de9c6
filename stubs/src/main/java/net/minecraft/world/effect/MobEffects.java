// Stand-in for net.minecraft.world.effect.MobEffects: the vanilla effects
package net.minecraft.world.effect;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x7CAFC6).m_19472_(Attributes.f_22279_, id("MOVEMENT_SPEED"), 0.2D, AttributeModifier.Operation.MULTIPLY_TOTAL); // MOVEMENT_SPEED
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81).m_19472_(Attributes.f_22279_, id("MOVEMENT_SLOWDOWN"), -0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL); // MOVEMENT_SLOWDOWN
    public static final MobEffect f_19598_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xD9C043).m_19472_(Attributes.f_22283_, id("DIG_SPEED"), 0.1D, AttributeModifier.Operation.MULTIPLY_TOTAL); // DIG_SPEED
    public static final MobEffect f_19599_ = new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217).m_19472_(Attributes.f_22283_, id("DIG_SLOWDOWN"), -0.1D, AttributeModifier.Operation.MULTIPLY_TOTAL); // DIG_SLOWDOWN
    public static final MobEffect f_19600_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x932423).m_19472_(Attributes.f_22281_, id("DAMAGE_BOOST"), 3.0D, AttributeModifier.Operation.ADDITION); // DAMAGE_BOOST
    public static final MobEffect f_19601_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xF82423); // HEAL
    public static final MobEffect f_19602_ = new MobEffect(MobEffectCategory.HARMFUL, 0x430A09); // HARM
    public static final MobEffect f_19603_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x22FF4C); // JUMP
    public static final MobEffect f_19604_ = new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A); // CONFUSION
    public static final MobEffect f_19605_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB); // REGENERATION
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x99453A); // DAMAGE_RESISTANCE
    public static final MobEffect f_19607_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xE49A3A); // FIRE_RESISTANCE
    public static final MobEffect f_19608_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x2E5299); // WATER_BREATHING
    public static final MobEffect f_19609_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x7F8392); // INVISIBILITY
    public static final MobEffect f_19610_ = new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23); // BLINDNESS
    public static final MobEffect f_19611_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x1F1FA1); // NIGHT_VISION
    public static final MobEffect f_19612_ = new MobEffect(MobEffectCategory.HARMFUL, 0x587653); // HUNGER
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 0x484D48).m_19472_(Attributes.f_22281_, id("WEAKNESS"), -4.0D, AttributeModifier.Operation.ADDITION); // WEAKNESS
    public static final MobEffect f_19614_ = new MobEffect(MobEffectCategory.HARMFUL, 0x4E9331); // POISON
    public static final MobEffect f_19615_ = new MobEffect(MobEffectCategory.HARMFUL, 0x352A27); // WITHER
    public static final MobEffect f_19616_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xF87D23).m_19472_(Attributes.f_22276_, id("HEALTH_BOOST"), 4.0D, AttributeModifier.Operation.ADDITION); // HEALTH_BOOST
    public static final MobEffect f_19617_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5); // ABSORPTION
    public static final MobEffect f_19618_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xF82423); // SATURATION
    public static final MobEffect f_19619_ = new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061); // GLOWING
    public static final MobEffect f_19620_ = new MobEffect(MobEffectCategory.HARMFUL, 0xCEFFFF); // LEVITATION
    public static final MobEffect f_19621_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x339900).m_19472_(Attributes.f_22286_, id("LUCK"), 1.0D, AttributeModifier.Operation.ADDITION); // LUCK
    public static final MobEffect f_19590_ = new MobEffect(MobEffectCategory.HARMFUL, 0xC0A44D).m_19472_(Attributes.f_22286_, id("UNLUCK"), -1.0D, AttributeModifier.Operation.ADDITION); // UNLUCK
    public static final MobEffect f_19591_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFEFD1); // SLOW_FALLING
    public static final MobEffect f_19592_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x1DC2D1); // CONDUIT_POWER
    public static final MobEffect f_19593_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x88A3BE); // DOLPHINS_GRACE
    public static final MobEffect f_19594_ = new MobEffect(MobEffectCategory.NEUTRAL, 0x0B6138); // BAD_OMEN
    public static final MobEffect f_19595_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x44FF44); // HERO_OF_THE_VILLAGE
    public static final MobEffect f_216964_ = new MobEffect(MobEffectCategory.HARMFUL, 0x292721); // DARKNESS
    public static final Map<String, MobEffect> BY_ID = new LinkedHashMap<>();

    static {
        List<MobEffect> effects = List.of(f_19596_, f_19597_, f_19598_, f_19599_, f_19600_, f_19601_, f_19602_, f_19603_, f_19604_, f_19605_, f_19606_,
                f_19607_, f_19608_, f_19609_, f_19610_, f_19611_, f_19612_, f_19613_, f_19614_, f_19615_, f_19616_, f_19617_, f_19618_, f_19619_, f_19620_,
                f_19621_, f_19590_, f_19591_, f_19592_, f_19593_, f_19594_, f_19595_, f_216964_);
        String[] ids = ("speed slowness haste mining_fatigue strength instant_health instant_damage jump_boost nausea regeneration resistance"
                + " fire_resistance water_breathing invisibility blindness night_vision hunger weakness poison wither health_boost absorption saturation"
                + " glowing levitation luck unluck slow_falling conduit_power dolphins_grace bad_omen hero_of_the_village darkness").split(" ");
        for (int i = 0; i < ids.length; i++) BY_ID.put("minecraft:" + ids[i], effects.get(i));
    }

    /**
     * Hashes a name into the modifier UUID. Minecraft gives each effect modifier its own fixed
     * UUID, so these do not match the game's.
     */
    private static String id(String name) {
        return UUID.nameUUIDFromBytes(("effect:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
