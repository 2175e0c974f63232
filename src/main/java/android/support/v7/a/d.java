/*
 * Holds a fixed table of named int constants, most of them in dark and light pairs, for other code
 * to pass around as identifiers. The class has no methods and no state, so callers only read its
 * static fields. Every field but one is a compile-time constant, which javac copies into each
 * calling class, so a changed value here reaches already-compiled callers only after they are
 * rebuilt.
 */
package android.support.v7.a;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so the compiler adds a public
 * no-argument one, but an instance carries nothing.
 */
public final class d {
    public static final int abc_background_cache_hint_selector_material_dark = 2131230904;
    public static final int abc_background_cache_hint_selector_material_light = 2131230905;
    /**
     * Declared as a blank final and assigned only in the static block below, so unlike its
     * neighbours it is not a constant expression. Reads go through the field at run time and see
     * the value fixed when the class is initialised.
     */
    public static final int abc_input_method_navigation_guard;
    public static final int abc_primary_text_disable_only_material_dark = 2131230906;
    public static final int abc_primary_text_disable_only_material_light = 2131230907;
    public static final int abc_primary_text_material_dark = 2131230908;
    public static final int abc_primary_text_material_light = 2131230909;
    public static final int abc_search_url_text = 2131230910;
    /**
     * The three abc_search_url_text_* entries are not numbered in name order: normal has the
     * lowest value, then selected, then pressed. Code must use the names rather than assume the
     * values are consecutive.
     */
    public static final int abc_search_url_text_normal = 2131230720;
    public static final int abc_search_url_text_pressed = 2131230722;
    public static final int abc_search_url_text_selected = 2131230721;
    public static final int abc_secondary_text_material_dark = 2131230911;
    public static final int abc_secondary_text_material_light = 2131230912;
    public static final int accent_material_dark = 2131230735;
    public static final int accent_material_light = 2131230734;
    public static final int background_floating_material_dark = 2131230726;
    public static final int background_floating_material_light = 2131230727;
    public static final int background_material_dark = 2131230724;
    public static final int background_material_light = 2131230725;
    public static final int bright_foreground_disabled_material_dark = 2131230742;
    public static final int bright_foreground_disabled_material_light = 2131230743;
    public static final int bright_foreground_inverse_material_dark = 2131230744;
    public static final int bright_foreground_inverse_material_light = 2131230745;
    public static final int bright_foreground_material_dark = 2131230740;
    public static final int bright_foreground_material_light = 2131230741;
    public static final int button_material_dark = 2131230736;
    public static final int button_material_light = 2131230737;
    public static final int dim_foreground_disabled_material_dark = 2131230748;
    public static final int dim_foreground_disabled_material_light = 2131230749;
    public static final int dim_foreground_material_dark = 2131230746;
    public static final int dim_foreground_material_light = 2131230747;
    public static final int highlighted_text_material_dark = 2131230752;
    public static final int highlighted_text_material_light = 2131230753;
    public static final int hint_foreground_material_dark = 2131230750;
    public static final int hint_foreground_material_light = 2131230751;
    public static final int link_text_material_dark = 2131230754;
    public static final int link_text_material_light = 2131230755;
    public static final int material_blue_grey_800 = 2131230766;
    public static final int material_blue_grey_900 = 2131230767;
    public static final int material_blue_grey_950 = 2131230768;
    public static final int material_deep_teal_200 = 2131230764;
    public static final int material_deep_teal_500 = 2131230765;
    public static final int primary_dark_material_dark = 2131230730;
    public static final int primary_dark_material_light = 2131230731;
    public static final int primary_material_dark = 2131230728;
    public static final int primary_material_light = 2131230729;
    /**
     * In the text pairs below, each light entry has a smaller number than its dark one, for
     * example 2131230756 for primary light and 2131230758 for primary dark. The primary and
     * secondary entries are interleaved.
     */
    public static final int primary_text_default_material_dark = 2131230758;
    public static final int primary_text_default_material_light = 2131230756;
    public static final int primary_text_disabled_material_dark = 2131230762;
    public static final int primary_text_disabled_material_light = 2131230760;
    public static final int ripple_material_dark = 2131230732;
    public static final int ripple_material_light = 2131230733;
    public static final int secondary_text_default_material_dark = 2131230759;
    public static final int secondary_text_default_material_light = 2131230757;
    public static final int secondary_text_disabled_material_dark = 2131230763;
    public static final int secondary_text_disabled_material_light = 2131230761;
    public static final int switch_thumb_normal_material_dark = 2131230738;
    public static final int switch_thumb_normal_material_light = 2131230739;

    static {
        // Runs once, when the class is first initialised. A static final field must be assigned
        // exactly once, so this is the only place this value can be set.
        abc_input_method_navigation_guard = 2131230723;
    }
}
