/*
 * Holds named int ids as static fields that other code reads directly, grouped by name prefix into
 * TextAppearance, Theme and Widget sets, with no methods and no mutable state. Within each set the
 * values mostly rise by one in name order, with gaps between sets. Most fields are constant
 * variables whose values are copied into callers at compile time, so editing one means recompiling
 * its users. Two fields are blank finals assigned in the static block, which makes them run-time
 * reads that trigger class initialization and rules them out as switch labels. No two fields share
 * a value.
 */
package app.ui.res;

/**
 * 样式管理类
 */
public final class StyleIds {

    /**
     * Ten values rising by one from 2131952034 to 2131952043 in name order; the next set starts at
     * 2131952052, so no field here holds 2131952044 through 2131952051.
     */
    public final static int TextAppearance_Compat_Notification = 2131952034;
    public final static int TextAppearance_Compat_Notification_Info = 2131952035;
    public final static int TextAppearance_Compat_Notification_Info_Media = 2131952036;
    public final static int TextAppearance_Compat_Notification_Line2 = 2131952037;
    public final static int TextAppearance_Compat_Notification_Line2_Media = 2131952038;
    public final static int TextAppearance_Compat_Notification_Media = 2131952039;
    public final static int TextAppearance_Compat_Notification_Time = 2131952040;
    public final static int TextAppearance_Compat_Notification_Time_Media = 2131952041;
    public final static int TextAppearance_Compat_Notification_Title = 2131952042;
    public final static int TextAppearance_Compat_Notification_Title_Media = 2131952043;
    /**
     * This run covers 2131952052 to 2131952075 with one value per name; 2131952073 is missing from
     * the inline initializers because TextAppearance_Leanback_SearchTextEdit receives it in the
     * static block.
     */
    public final static int TextAppearance_Leanback = 2131952052;
    public final static int TextAppearance_Leanback_DetailsActionButton = 2131952053;
    public final static int TextAppearance_Leanback_DetailsDescriptionBody = 2131952054;
    public final static int TextAppearance_Leanback_DetailsDescriptionSubtitle = 2131952055;
    public final static int TextAppearance_Leanback_DetailsDescriptionTitle = 2131952056;
    public final static int TextAppearance_Leanback_ErrorMessage = 2131952057;
    public final static int TextAppearance_Leanback_Header = 2131952058;
    public final static int TextAppearance_Leanback_Header_Section = 2131952059;
    public final static int TextAppearance_Leanback_ImageCardView = 2131952060;
    public final static int TextAppearance_Leanback_ImageCardView_Content = 2131952061;
    public final static int TextAppearance_Leanback_ImageCardView_Title = 2131952062;
    public final static int TextAppearance_Leanback_PlaybackControlLabel = 2131952063;
    public final static int TextAppearance_Leanback_PlaybackControlsTime = 2131952064;
    public final static int TextAppearance_Leanback_PlaybackMediaItemDuration = 2131952065;
    public final static int TextAppearance_Leanback_PlaybackMediaItemName = 2131952066;
    public final static int TextAppearance_Leanback_PlaybackMediaItemNumber = 2131952067;
    public final static int TextAppearance_Leanback_PlaybackMediaListHeaderTitle = 2131952068;
    /**
     * Declaration order is not value order here: this field holds 2131952070 and the next holds
     * 2131952069. Nothing in the class reads fields by position, so the order of these lines
     * carries no meaning.
     */
    public final static int TextAppearance_Leanback_Row_Header_Description = 2131952070;
    public final static int TextAppearance_Leanback_Row_Header = 2131952069;
    public final static int TextAppearance_Leanback_Row_HoverCardDescription = 2131952071;
    public final static int TextAppearance_Leanback_Row_HoverCardTitle = 2131952072;
    /**
     * Blank final given 2131952073 by the static block, the value between 2131952072 above and
     * 2131952074 below. Being non-constant, it cannot be a switch case label, and a read from
     * another class first runs this class's static initializer.
     */
    public final static int TextAppearance_Leanback_SearchTextEdit;
    public final static int TextAppearance_Leanback_Title = 2131952074;
    public final static int TextAppearance_LeanbackBase = 2131952075;

    /**
     * Eleven values run consecutively from 2131952131 to 2131952141, well apart from the set above
     * that ends at 2131952075.
     */
    public final static int Theme_Leanback = 2131952131;
    public final static int Theme_Leanback_Browse = 2131952132;
    public final static int Theme_Leanback_Details = 2131952133;
    public final static int Theme_Leanback_Details_NoSharedElementTransition = 2131952134;
    public final static int Theme_Leanback_GuidedStep = 2131952135;
    public final static int Theme_Leanback_GuidedStep_Half = 2131952136;
    public final static int Theme_Leanback_GuidedStep_HalfBase = 2131952137;
    public final static int Theme_Leanback_GuidedStepBase = 2131952138;
    public final static int Theme_Leanback_Onboarding = 2131952139;
    public final static int Theme_Leanback_VerticalGrid = 2131952140;
    public final static int Theme_LeanbackBase = 2131952141;

    /**
     * Two values, 2131952264 and 2131952265, then a gap until Widget_Leanback at 2131952276.
     */
    public final static int Widget_Compat_NotificationActionContainer = 2131952264;
    public final static int Widget_Compat_NotificationActionText = 2131952265;
    /**
     * From here to Widget_LeanbackBase the values climb by one from 2131952276 to 2131952351,
     * which is 76 ids in name order, with 2131952307 supplied by the static block.
     */
    public final static int Widget_Leanback = 2131952276;
    public final static int Widget_Leanback_BaseCardViewStyle = 2131952277;
    public final static int Widget_Leanback_DetailsActionButtonStyle = 2131952278;
    public final static int Widget_Leanback_DetailsActionButtonStyleBase = 2131952279;
    public final static int Widget_Leanback_DetailsDescriptionBodyStyle = 2131952280;
    public final static int Widget_Leanback_DetailsDescriptionSubtitleStyle = 2131952281;
    public final static int Widget_Leanback_DetailsDescriptionTitleStyle = 2131952282;
    public final static int Widget_Leanback_ErrorMessageStyle = 2131952283;
    public final static int Widget_Leanback_GridItems = 2131952284;
    public final static int Widget_Leanback_GridItems_VerticalGridView = 2131952285;
    public final static int Widget_Leanback_GuidanceBreadcrumbStyle = 2131952286;
    public final static int Widget_Leanback_GuidanceContainerStyle = 2131952287;
    public final static int Widget_Leanback_GuidanceDescriptionStyle = 2131952288;
    public final static int Widget_Leanback_GuidanceIconStyle = 2131952289;
    public final static int Widget_Leanback_GuidanceTitleStyle = 2131952290;
    public final static int Widget_Leanback_GuidedActionItemCheckmarkStyle = 2131952291;
    public final static int Widget_Leanback_GuidedActionItemChevronStyle = 2131952292;
    public final static int Widget_Leanback_GuidedActionItemContainerStyle = 2131952293;
    public final static int Widget_Leanback_GuidedActionItemContentStyle = 2131952294;
    public final static int Widget_Leanback_GuidedActionItemDescriptionStyle = 2131952295;
    public final static int Widget_Leanback_GuidedActionItemIconStyle = 2131952296;
    public final static int Widget_Leanback_GuidedActionItemTitleStyle = 2131952297;
    public final static int Widget_Leanback_GuidedActionsContainerStyle = 2131952298;
    public final static int Widget_Leanback_GuidedActionsListStyle = 2131952299;
    public final static int Widget_Leanback_GuidedActionsSelectorStyle = 2131952300;
    public final static int Widget_Leanback_GuidedButtonActionsListStyle = 2131952301;
    public final static int Widget_Leanback_GuidedSubActionsListStyle = 2131952302;
    public final static int Widget_Leanback_Header = 2131952303;
    public final static int Widget_Leanback_Header_Section = 2131952304;
    public final static int Widget_Leanback_Headers = 2131952305;
    public final static int Widget_Leanback_Headers_VerticalGridView = 2131952306;
    /**
     * Second blank final, assigned 2131952307 in the static block. Like
     * TextAppearance_Leanback_SearchTextEdit, callers read it from the class at run time instead
     * of copying it in, so a changed value reaches them without recompiling.
     */
    public final static int Widget_Leanback_ImageCardView;
    public final static int Widget_Leanback_ImageCardView_BadgeStyle = 2131952308;
    public final static int Widget_Leanback_ImageCardView_ContentStyle = 2131952309;
    public final static int Widget_Leanback_ImageCardView_ImageStyle = 2131952310;
    public final static int Widget_Leanback_ImageCardView_InfoAreaStyle = 2131952311;
    public final static int Widget_Leanback_ImageCardView_TitleStyle = 2131952312;
    public final static int Widget_Leanback_ImageCardViewStyle = 2131952313;
    public final static int Widget_Leanback_OnboardingDescriptionStyle = 2131952314;
    public final static int Widget_Leanback_OnboardingHeaderStyle = 2131952315;
    public final static int Widget_Leanback_OnboardingLogoStyle = 2131952316;
    public final static int Widget_Leanback_OnboardingMainIconStyle = 2131952317;
    public final static int Widget_Leanback_OnboardingNavigatorContainerStyle = 2131952318;
    public final static int Widget_Leanback_OnboardingPageIndicatorStyle = 2131952319;
    public final static int Widget_Leanback_OnboardingStartButtonStyle = 2131952320;
    public final static int Widget_Leanback_OnboardingStartButtonStyleBase = 2131952321;
    public final static int Widget_Leanback_OnboardingTitleStyle = 2131952322;
    public final static int Widget_Leanback_PlaybackControlLabelStyle = 2131952323;
    public final static int Widget_Leanback_PlaybackControlsActionIconsStyle = 2131952324;
    public final static int Widget_Leanback_PlaybackControlsButtonStyle = 2131952325;
    public final static int Widget_Leanback_PlaybackControlsTimeStyle = 2131952326;
    public final static int Widget_Leanback_PlaybackMediaItemDetailsStyle = 2131952327;
    public final static int Widget_Leanback_PlaybackMediaItemDurationStyle = 2131952328;
    public final static int Widget_Leanback_PlaybackMediaItemNameStyle = 2131952329;
    public final static int Widget_Leanback_PlaybackMediaItemNumberStyle = 2131952330;
    public final static int Widget_Leanback_PlaybackMediaItemNumberViewFlipperStyle = 2131952331;
    public final static int Widget_Leanback_PlaybackMediaItemRowStyle = 2131952332;
    public final static int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 2131952333;
    public final static int Widget_Leanback_PlaybackMediaListHeaderStyle = 2131952334;
    public final static int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 2131952335;
    public final static int Widget_Leanback_PlaybackRow = 2131952336;
    public final static int Widget_Leanback_Row = 2131952337;
    public final static int Widget_Leanback_Row_Header = 2131952338;
    public final static int Widget_Leanback_Row_Header_Description = 2131952339;
    public final static int Widget_Leanback_Row_HeaderDock = 2131952340;
    public final static int Widget_Leanback_Row_HorizontalGridView = 2131952341;
    public final static int Widget_Leanback_Row_HoverCardDescription = 2131952342;
    public final static int Widget_Leanback_Row_HoverCardTitle = 2131952343;
    public final static int Widget_Leanback_Rows = 2131952344;
    public final static int Widget_Leanback_Rows_VerticalGridView = 2131952345;
    public final static int Widget_Leanback_SearchOrbViewStyle = 2131952346;
    public final static int Widget_Leanback_Title = 2131952347;
    public final static int Widget_Leanback_Title_Icon = 2131952348;
    public final static int Widget_Leanback_Title_Text = 2131952349;
    public final static int Widget_Leanback_TitleView = 2131952350;
    public final static int Widget_LeanbackBase = 2131952351;

    /**
     * Standalone value 2131952390, well past the end of the run above at 2131952351.
     */
    public final static int Widget_Support_CoordinatorLayout = 2131952390;

    static {
        // Runs once, after all the field initializers, and must assign each of the two blank
        // finals exactly once; dropping either line stops the class from compiling.
        TextAppearance_Leanback_SearchTextEdit = 2131952073;
        Widget_Leanback_ImageCardView = 2131952307;
    }

}
