/*
 * Holds a flat table of named int constants that other code can read by name, with no methods and
 * no behaviour of its own. Every field is a public static final int, and all but one are set by an
 * initializer with a literal value, so the compiler treats them as constant variables and copies
 * their values into the classes that use them. The single exception is AppKids_NoActionBar, which
 * is declared blank and assigned once in the static block at the end. Declaration order follows
 * the names, not the numbers, so neighbouring lines do not always hold neighbouring values.
 * Nothing in the class checks the values for clashes or gaps.
 */
package com.garvivel.kids;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so the implicit public
 * no-argument constructor exists, but an instance would carry no state because every member is
 * static. Callers reference fields as ResourceIds.Name. Renaming a field breaks every such
 * reference at compile time. Changing a literal value does not, and that is the riskier edit: the
 * old number stays inlined in any class compiled against it until that class is rebuilt.
 */
public final class ResourceIds {
    /**
     * At 2131820544 this is the smallest value in the table, and every value sits close to
     * Integer.MAX_VALUE (2147483647). Subtracting two of them stays small and exact, but adding
     * them overflows. For example, 2131820544 + 2131820545 = 4263641089, which wraps to -31326207
     * in int arithmetic. Code that combines these numbers must subtract, or widen to long, rather
     * than add.
     */
    public static final int AlertDialog_AppCompat = 2131820544;
    public static final int AlertDialog_AppCompat_Light = 2131820545;
    public static final int Animation_AppCompat_Dialog = 2131820546;
    public static final int Animation_AppCompat_DropDownUp = 2131820547;
    public static final int Animation_AppCompat_Tooltip = 2131820548;
    public static final int Animation_Design_BottomSheetDialog = 2131820549;
    /**
     * The AppKids names occupy the contiguous run 2131820550 to 2131820558. That makes offsets
     * easy to derive, such as AppKids_Setup - AppKids = 7. AppKidsAnimations is declared second
     * but holds the highest value of the run, 2131820558. The AppKids_ entries in between are
     * numbered in line order from 2131820551, apart from the one set in the static block.
     */
    public static final int AppKids = 2131820550;
    public static final int AppKidsAnimations = 2131820558;
    public static final int AppKids_Auth = 2131820551;
    public static final int AppKids_Desktop = 2131820552;
    public static final int AppKids_Dialog = 2131820553;
    public static final int AppKids_Launcher = 2131820554;
    /**
     * This field has no initializer, so it is a blank final and not a constant variable, unlike
     * its neighbours. Its value is read at run time, and reading it from another class triggers
     * initialization of ResourceIds. It cannot be used as a switch case label or an annotation
     * element value, where AppKids or AppKids_Setup can. Java requires the static block to assign
     * it exactly once before initialization ends.
     */
    public static final int AppKids_NoActionBar;
    /**
     * Holds 2131820556, one above the value the static block gives AppKids_NoActionBar. The run
     * stays unbroken only while that block sets 2131820555.
     */
    public static final int AppKids_NoFullScreen = 2131820556;
    public static final int AppKids_Setup = 2131820557;
    /**
     * The Base_AlertDialog pair starts at 2131820560. No field in this class holds 2131820559, so
     * a loop over the numeric range would meet at least one value with no name.
     */
    public static final int Base_AlertDialog_AppCompat = 2131820560;
    public static final int Base_AlertDialog_AppCompat_Light = 2131820561;
    public static final int Base_Animation_AppCompat_Dialog = 2131820562;
    public static final int Base_Animation_AppCompat_DropDownUp = 2131820563;
    public static final int Base_Animation_AppCompat_Tooltip = 2131820564;
    public static final int Base_AppKids = 2131820565;
    public static final int Base_CardView = 2131820566;
    /**
     * Declared before Base_DialogWindowTitle_AppCompat but numbered one higher (2131820568 against
     * 2131820567). Sorting the fields by value swaps these two lines, so code or tests must not
     * rely on source order matching numeric order.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 2131820568;
    public static final int Base_DialogWindowTitle_AppCompat = 2131820567;
    /**
     * Base_TextAppearance_ fields form one unbroken run from 2131820569 here to 2131820616 at
     * Toolbar_Title, 48 values on 48 consecutive lines. Within this run, line order and numeric
     * order agree.
     */
    public static final int Base_TextAppearance_AppCompat = 2131820569;
    public static final int Base_TextAppearance_AppCompat_Body1 = 2131820570;
    public static final int Base_TextAppearance_AppCompat_Body2 = 2131820571;
    public static final int Base_TextAppearance_AppCompat_Button = 2131820572;
    public static final int Base_TextAppearance_AppCompat_Caption = 2131820573;
    public static final int Base_TextAppearance_AppCompat_Display1 = 2131820574;
    public static final int Base_TextAppearance_AppCompat_Display2 = 2131820575;
    public static final int Base_TextAppearance_AppCompat_Display3 = 2131820576;
    public static final int Base_TextAppearance_AppCompat_Display4 = 2131820577;
    public static final int Base_TextAppearance_AppCompat_Headline = 2131820578;
    public static final int Base_TextAppearance_AppCompat_Inverse = 2131820579;
    public static final int Base_TextAppearance_AppCompat_Large = 2131820580;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131820581;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131820582;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131820583;
    public static final int Base_TextAppearance_AppCompat_Medium = 2131820584;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131820585;
    public static final int Base_TextAppearance_AppCompat_Menu = 2131820586;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 2131820587;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131820588;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131820589;
    public static final int Base_TextAppearance_AppCompat_Small = 2131820590;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131820591;
    public static final int Base_TextAppearance_AppCompat_Subhead = 2131820592;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131820593;
    public static final int Base_TextAppearance_AppCompat_Title = 2131820594;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131820595;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 2131820596;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131820597;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131820598;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131820599;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131820600;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131820601;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131820602;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131820603;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131820604;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131820605;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131820606;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131820607;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131820608;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131820609;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131820610;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131820611;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131820612;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131820613;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131820614;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131820615;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131820616;
    /**
     * Base_ThemeOverlay_ entries are declared before the Base_Theme_ entries yet hold higher
     * numbers, 2131820648 to 2131820656. The Base_Theme_ block fills 2131820617 to 2131820647 in
     * between. Reordering the source lines leaves every value unchanged, because each field
     * carries its own literal.
     */
    public static final int Base_ThemeOverlay_AppCompat = 2131820648;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131820649;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 2131820650;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131820651;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131820652;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131820653;
    public static final int Base_ThemeOverlay_AppCompat_Light = 2131820654;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog = 2131820655;
    public static final int Base_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131820656;
    /**
     * First of the Base_Theme_ run, 2131820617 to 2131820647: 31 fields with no unassigned value
     * inside. It ends at Base_Theme_MaterialComponents_Light_DialogWhenLarge (2131820647), which
     * is followed directly by Base_ThemeOverlay_AppCompat at 2131820648.
     */
    public static final int Base_Theme_AppCompat = 2131820617;
    public static final int Base_Theme_AppCompat_CompactMenu = 2131820618;
    public static final int Base_Theme_AppCompat_Dialog = 2131820619;
    /**
     * The DialogWhenLarge entry comes before the Dialog_ entries in the source but is numbered
     * after them: 2131820623 against 2131820620 to 2131820622. The same pattern repeats for Light
     * (2131820630), MaterialComponents (2131820638) and MaterialComponents_Light (2131820647).
     */
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131820623;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 2131820620;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131820621;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131820622;
    public static final int Base_Theme_AppCompat_Light = 2131820624;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131820625;
    public static final int Base_Theme_AppCompat_Light_Dialog = 2131820626;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131820630;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131820627;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131820628;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131820629;
    public static final int Base_Theme_MaterialComponents = 2131820631;
    public static final int Base_Theme_MaterialComponents_Bridge = 2131820632;
    public static final int Base_Theme_MaterialComponents_CompactMenu = 2131820633;
    public static final int Base_Theme_MaterialComponents_Dialog = 2131820634;
    public static final int Base_Theme_MaterialComponents_DialogWhenLarge = 2131820638;
    public static final int Base_Theme_MaterialComponents_Dialog_Alert = 2131820635;
    public static final int Base_Theme_MaterialComponents_Dialog_FixedSize = 2131820636;
    public static final int Base_Theme_MaterialComponents_Dialog_MinWidth = 2131820637;
    public static final int Base_Theme_MaterialComponents_Light = 2131820639;
    public static final int Base_Theme_MaterialComponents_Light_Bridge = 2131820640;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar = 2131820641;
    public static final int Base_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131820642;
    public static final int Base_Theme_MaterialComponents_Light_Dialog = 2131820643;
    public static final int Base_Theme_MaterialComponents_Light_DialogWhenLarge = 2131820647;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_Alert = 2131820644;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_FixedSize = 2131820645;
    public static final int Base_Theme_MaterialComponents_Light_Dialog_MinWidth = 2131820646;
    /**
     * As with the unversioned group, the V14 ThemeOverlay entries (2131820664, 2131820665) are
     * declared first but numbered after the V14 Theme entries (2131820657 to 2131820663).
     */
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog = 2131820664;
    public static final int Base_V14_ThemeOverlay_MaterialComponents_Dialog_Alert = 2131820665;
    public static final int Base_V14_Theme_MaterialComponents = 2131820657;
    public static final int Base_V14_Theme_MaterialComponents_Bridge = 2131820658;
    public static final int Base_V14_Theme_MaterialComponents_Dialog = 2131820659;
    public static final int Base_V14_Theme_MaterialComponents_Light = 2131820660;
    public static final int Base_V14_Theme_MaterialComponents_Light_Bridge = 2131820661;
    public static final int Base_V14_Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131820662;
    public static final int Base_V14_Theme_MaterialComponents_Light_Dialog = 2131820663;
    /**
     * Declared first in its V21 group with 2131820670, the highest value of that group. The four
     * V21 Theme entries run from 2131820666 to 2131820669.
     */
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131820670;
    public static final int Base_V21_Theme_AppCompat = 2131820666;
    public static final int Base_V21_Theme_AppCompat_Dialog = 2131820667;
    public static final int Base_V21_Theme_AppCompat_Light = 2131820668;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131820669;
    /**
     * The V22, V23, V26 and V28 pairs continue without a break from 2131820671 to 2131820679.
     * Base_V26_Widget_AppCompat_Toolbar (2131820677) sits between the V26 theme pair and the V28
     * pair.
     */
    public static final int Base_V22_Theme_AppCompat = 2131820671;
    public static final int Base_V22_Theme_AppCompat_Light = 2131820672;
    public static final int Base_V23_Theme_AppCompat = 2131820673;
    public static final int Base_V23_Theme_AppCompat_Light = 2131820674;
    public static final int Base_V26_Theme_AppCompat = 2131820675;
    public static final int Base_V26_Theme_AppCompat_Light = 2131820676;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 2131820677;
    public static final int Base_V28_Theme_AppCompat = 2131820678;
    public static final int Base_V28_Theme_AppCompat_Light = 2131820679;
    /**
     * In the V7 group the ThemeOverlay entry again precedes the Theme entries in the source while
     * holding a later number: 2131820684 against 2131820680 to 2131820683. The three V7 widget
     * entries then continue at 2131820685 to 2131820687.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131820684;
    public static final int Base_V7_Theme_AppCompat = 2131820680;
    public static final int Base_V7_Theme_AppCompat_Dialog = 2131820681;
    public static final int Base_V7_Theme_AppCompat_Light = 2131820682;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131820683;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131820685;
    public static final int Base_V7_Widget_AppCompat_EditText = 2131820686;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 2131820687;
    /**
     * Base_Widget_AppCompat_ fields run without a break from 2131820688 to 2131820744 at
     * Toolbar_Button_Navigation, 57 values across 57 lines. Any new entry inside this run would
     * need a number outside it, or else would collide with an existing one.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 2131820688;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131820689;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131820690;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131820691;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131820692;
    public static final int Base_Widget_AppCompat_ActionButton = 2131820693;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131820694;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131820695;
    public static final int Base_Widget_AppCompat_ActionMode = 2131820696;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 2131820697;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131820698;
    public static final int Base_Widget_AppCompat_Button = 2131820699;
    /**
     * ButtonBar is declared before the Button_ variants but numbered after them. The five Button_
     * fields take 2131820700 to 2131820704, then ButtonBar gets 2131820705 and
     * ButtonBar_AlertDialog gets 2131820706.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 2131820705;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131820706;
    public static final int Base_Widget_AppCompat_Button_Borderless = 2131820700;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131820701;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131820702;
    public static final int Base_Widget_AppCompat_Button_Colored = 2131820703;
    public static final int Base_Widget_AppCompat_Button_Small = 2131820704;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131820707;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131820708;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131820709;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131820710;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131820711;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131820712;
    public static final int Base_Widget_AppCompat_EditText = 2131820713;
    public static final int Base_Widget_AppCompat_ImageButton = 2131820714;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 2131820715;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131820716;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131820717;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131820718;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131820719;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131820720;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131820721;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131820722;
    public static final int Base_Widget_AppCompat_ListMenuView = 2131820723;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 2131820724;
    public static final int Base_Widget_AppCompat_ListView = 2131820725;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 2131820726;
    public static final int Base_Widget_AppCompat_ListView_Menu = 2131820727;
    public static final int Base_Widget_AppCompat_PopupMenu = 2131820728;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131820729;
    public static final int Base_Widget_AppCompat_PopupWindow = 2131820730;
    public static final int Base_Widget_AppCompat_ProgressBar = 2131820731;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131820732;
    public static final int Base_Widget_AppCompat_RatingBar = 2131820733;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131820734;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 2131820735;
    public static final int Base_Widget_AppCompat_SearchView = 2131820736;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131820737;
    public static final int Base_Widget_AppCompat_SeekBar = 2131820738;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131820739;
    public static final int Base_Widget_AppCompat_Spinner = 2131820740;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131820741;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131820742;
    public static final int Base_Widget_AppCompat_Toolbar = 2131820743;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131820744;
    /**
     * The four Base_Widget_ entries outside the AppCompat run take 2131820745 to 2131820748,
     * directly after Base_Widget_AppCompat_Toolbar_Button_Navigation.
     */
    public static final int Base_Widget_Design_TabLayout = 2131820745;
    public static final int Base_Widget_MaterialComponents_Chip = 2131820746;
    public static final int Base_Widget_MaterialComponents_TextInputEditText = 2131820747;
    public static final int Base_Widget_MaterialComponents_TextInputLayout = 2131820748;
    /**
     * The three CardView entries hold 2131820749 to 2131820751. Base_CardView, declared earlier,
     * holds 2131820566, so the numbers do not bring names with a shared stem together.
     */
    public static final int CardView = 2131820749;
    public static final int CardView_Dark = 2131820750;
    public static final int CardView_Light = 2131820751;
    /**
     * DinnerTimeBtn and DinnerTimeBtnDial hold 2131820752 and 2131820753, consecutive with the
     * CardView entries before them.
     */
    public static final int DinnerTimeBtn = 2131820752;
    public static final int DinnerTimeBtnDial = 2131820753;
    /**
     * MyActionBar_MenuTextStyle is declared after MyActionBarTitle but numbered before it:
     * 2131820755 against 2131820756. The group runs from 2131820754 to 2131820757 with
     * MyActionButtonOverflow.
     */
    public static final int MyActionBar = 2131820754;
    public static final int MyActionBarTitle = 2131820756;
    public static final int MyActionBar_MenuTextStyle = 2131820755;
    public static final int MyActionButtonOverflow = 2131820757;
    /**
     * The Platform_ entries form an unbroken run of 15 values, 2131820758 to 2131820772, on 15
     * consecutive lines in matching order.
     */
    public static final int Platform_AppCompat = 2131820758;
    public static final int Platform_AppCompat_Light = 2131820759;
    public static final int Platform_AppKids = 2131820760;
    public static final int Platform_MaterialComponents = 2131820761;
    public static final int Platform_MaterialComponents_Dialog = 2131820762;
    public static final int Platform_MaterialComponents_Light = 2131820763;
    public static final int Platform_MaterialComponents_Light_Dialog = 2131820764;
    public static final int Platform_ThemeOverlay_AppCompat = 2131820765;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131820766;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 2131820767;
    public static final int Platform_V21_AppCompat = 2131820768;
    public static final int Platform_V21_AppCompat_Light = 2131820769;
    public static final int Platform_V25_AppCompat = 2131820770;
    public static final int Platform_V25_AppCompat_Light = 2131820771;
    public static final int Platform_Widget_AppCompat_Spinner = 2131820772;
    /**
     * PopupMenu alone holds 2131820773. It is a separate constant from
     * Base_Widget_AppCompat_PopupMenu (2131820728) and Widget_AppCompat_PopupMenu (2131821003), so
     * names that share a suffix never share a value here.
     */
    public static final int PopupMenu = 2131820773;
    /**
     * RtlOverlay_ fields span 2131820774 to 2131820788. The SearchView_MagIcon line is declared
     * before the Search_DropDown lines but holds the last value of the span (2131820788), while
     * Search_DropDown and its four sub-entries take 2131820783 to 2131820787.
     */
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131820774;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131820775;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131820776;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131820777;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131820778;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 2131820779;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 2131820780;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131820781;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 2131820782;
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131820788;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131820783;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131820784;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131820785;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131820786;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131820787;
    /**
     * The two RtlUnderlay_ entries hold 2131820789 and 2131820790, directly after the last
     * RtlOverlay_ value.
     */
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131820789;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131820790;
    /**
     * The Setup names take seven consecutive values, 2131820791 to 2131820797, in the same order
     * as the lines. They are not numbered next to AppKids_Setup (2131820557).
     */
    public static final int SetupBackgroundStyle = 2131820791;
    public static final int SetupButton = 2131820792;
    public static final int SetupField = 2131820793;
    public static final int SetupFieldLabel = 2131820794;
    public static final int SetupLauncherText = 2131820795;
    public static final int SetupText = 2131820796;
    public static final int SetupTitle = 2131820797;
    /**
     * TextAppearance_ entries run from 2131820798 to 2131820877, 80 values on 80 consecutive lines
     * with no skipped number. The unprefixed run here is separate from the Base_TextAppearance_
     * run, so a pair such as Base_TextAppearance_AppCompat (2131820569) and
     * TextAppearance_AppCompat (2131820798) differs by 229.
     */
    public static final int TextAppearance_AppCompat = 2131820798;
    public static final int TextAppearance_AppCompat_Body1 = 2131820799;
    public static final int TextAppearance_AppCompat_Body2 = 2131820800;
    public static final int TextAppearance_AppCompat_Button = 2131820801;
    public static final int TextAppearance_AppCompat_Caption = 2131820802;
    public static final int TextAppearance_AppCompat_Display1 = 2131820803;
    public static final int TextAppearance_AppCompat_Display2 = 2131820804;
    public static final int TextAppearance_AppCompat_Display3 = 2131820805;
    public static final int TextAppearance_AppCompat_Display4 = 2131820806;
    public static final int TextAppearance_AppCompat_Headline = 2131820807;
    public static final int TextAppearance_AppCompat_Inverse = 2131820808;
    public static final int TextAppearance_AppCompat_Large = 2131820809;
    public static final int TextAppearance_AppCompat_Large_Inverse = 2131820810;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131820811;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131820812;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131820813;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131820814;
    public static final int TextAppearance_AppCompat_Medium = 2131820815;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 2131820816;
    public static final int TextAppearance_AppCompat_Menu = 2131820817;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131820818;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 2131820819;
    public static final int TextAppearance_AppCompat_Small = 2131820820;
    public static final int TextAppearance_AppCompat_Small_Inverse = 2131820821;
    public static final int TextAppearance_AppCompat_Subhead = 2131820822;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131820823;
    public static final int TextAppearance_AppCompat_Title = 2131820824;
    public static final int TextAppearance_AppCompat_Title_Inverse = 2131820825;
    public static final int TextAppearance_AppCompat_Tooltip = 2131820826;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131820827;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131820828;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131820829;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131820830;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131820831;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131820832;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131820833;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131820834;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131820835;
    public static final int TextAppearance_AppCompat_Widget_Button = 2131820836;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131820837;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131820838;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131820839;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131820840;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131820841;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131820842;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131820843;
    public static final int TextAppearance_AppCompat_Widget_Switch = 2131820844;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131820845;
    /**
     * The Compat_Notification entries occupy 2131820846 to 2131820850 inside the TextAppearance_
     * run. Code that picks one by offset from TextAppearance_Compat_Notification must stay within
     * +0 to +4.
     */
    public static final int TextAppearance_Compat_Notification = 2131820846;
    public static final int TextAppearance_Compat_Notification_Info = 2131820847;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131820848;
    public static final int TextAppearance_Compat_Notification_Time = 2131820849;
    public static final int TextAppearance_Compat_Notification_Title = 2131820850;
    public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131820851;
    public static final int TextAppearance_Design_Counter = 2131820852;
    public static final int TextAppearance_Design_Counter_Overflow = 2131820853;
    public static final int TextAppearance_Design_Error = 2131820854;
    public static final int TextAppearance_Design_HelperText = 2131820855;
    public static final int TextAppearance_Design_Hint = 2131820856;
    public static final int TextAppearance_Design_Snackbar_Message = 2131820857;
    public static final int TextAppearance_Design_Tab = 2131820858;
    public static final int TextAppearance_MaterialComponents_Body1 = 2131820859;
    public static final int TextAppearance_MaterialComponents_Body2 = 2131820860;
    public static final int TextAppearance_MaterialComponents_Button = 2131820861;
    public static final int TextAppearance_MaterialComponents_Caption = 2131820862;
    public static final int TextAppearance_MaterialComponents_Chip = 2131820863;
    public static final int TextAppearance_MaterialComponents_Headline1 = 2131820864;
    public static final int TextAppearance_MaterialComponents_Headline2 = 2131820865;
    public static final int TextAppearance_MaterialComponents_Headline3 = 2131820866;
    public static final int TextAppearance_MaterialComponents_Headline4 = 2131820867;
    public static final int TextAppearance_MaterialComponents_Headline5 = 2131820868;
    public static final int TextAppearance_MaterialComponents_Headline6 = 2131820869;
    public static final int TextAppearance_MaterialComponents_Overline = 2131820870;
    public static final int TextAppearance_MaterialComponents_Subtitle1 = 2131820871;
    public static final int TextAppearance_MaterialComponents_Subtitle2 = 2131820872;
    public static final int TextAppearance_MaterialComponents_Tab = 2131820873;
    public static final int TextAppearance_TabPageIndicator = 2131820874;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131820875;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131820876;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131820877;
    /**
     * ThemeOverlay_ lines are declared before the Theme_ lines but hold the higher block,
     * 2131820927 to 2131820945 (19 values). The Theme_ entries below take 2131820878 to 2131820926
     * (49 values). The two blocks together cover 2131820878 to 2131820945 with no unassigned
     * number.
     */
    public static final int ThemeOverlay_AppCompat = 2131820927;
    public static final int ThemeOverlay_AppCompat_ActionBar = 2131820928;
    public static final int ThemeOverlay_AppCompat_Dark = 2131820929;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131820930;
    public static final int ThemeOverlay_AppCompat_Dialog = 2131820931;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131820932;
    public static final int ThemeOverlay_AppCompat_Light = 2131820933;
    public static final int ThemeOverlay_MaterialComponents = 2131820934;
    public static final int ThemeOverlay_MaterialComponents_ActionBar = 2131820935;
    public static final int ThemeOverlay_MaterialComponents_Dark = 2131820936;
    public static final int ThemeOverlay_MaterialComponents_Dark_ActionBar = 2131820937;
    public static final int ThemeOverlay_MaterialComponents_Dialog = 2131820938;
    public static final int ThemeOverlay_MaterialComponents_Dialog_Alert = 2131820939;
    public static final int ThemeOverlay_MaterialComponents_Light = 2131820940;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText = 2131820941;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox = 2131820942;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131820943;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox = 2131820944;
    public static final int ThemeOverlay_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131820945;
    public static final int Theme_AppCompat = 2131820878;
    public static final int Theme_AppCompat_CompactMenu = 2131820879;
    /**
     * DayNight entries take 2131820880 to 2131820886. Their DialogWhenLarge (2131820885) is
     * declared before Dialog_Alert and Dialog_MinWidth but numbered after them.
     */
    public static final int Theme_AppCompat_DayNight = 2131820880;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131820881;
    public static final int Theme_AppCompat_DayNight_Dialog = 2131820882;
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131820885;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131820883;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131820884;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 2131820886;
    public static final int Theme_AppCompat_Dialog = 2131820887;
    public static final int Theme_AppCompat_DialogWhenLarge = 2131820890;
    public static final int Theme_AppCompat_Dialog_Alert = 2131820888;
    public static final int Theme_AppCompat_Dialog_MinWidth = 2131820889;
    public static final int Theme_AppCompat_Light = 2131820891;
    public static final int Theme_AppCompat_Light_DarkActionBar = 2131820892;
    public static final int Theme_AppCompat_Light_Dialog = 2131820893;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131820896;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 2131820894;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131820895;
    public static final int Theme_AppCompat_Light_NoActionBar = 2131820897;
    public static final int Theme_AppCompat_NoActionBar = 2131820898;
    public static final int Theme_Design = 2131820899;
    public static final int Theme_Design_BottomSheetDialog = 2131820900;
    public static final int Theme_Design_Light = 2131820901;
    public static final int Theme_Design_Light_BottomSheetDialog = 2131820902;
    public static final int Theme_Design_Light_NoActionBar = 2131820903;
    public static final int Theme_Design_NoActionBar = 2131820904;
    public static final int Theme_MaterialComponents = 2131820905;
    public static final int Theme_MaterialComponents_BottomSheetDialog = 2131820906;
    public static final int Theme_MaterialComponents_Bridge = 2131820907;
    public static final int Theme_MaterialComponents_CompactMenu = 2131820908;
    public static final int Theme_MaterialComponents_Dialog = 2131820909;
    public static final int Theme_MaterialComponents_DialogWhenLarge = 2131820912;
    public static final int Theme_MaterialComponents_Dialog_Alert = 2131820910;
    public static final int Theme_MaterialComponents_Dialog_MinWidth = 2131820911;
    public static final int Theme_MaterialComponents_Light = 2131820913;
    public static final int Theme_MaterialComponents_Light_BottomSheetDialog = 2131820914;
    public static final int Theme_MaterialComponents_Light_Bridge = 2131820915;
    public static final int Theme_MaterialComponents_Light_DarkActionBar = 2131820916;
    public static final int Theme_MaterialComponents_Light_DarkActionBar_Bridge = 2131820917;
    public static final int Theme_MaterialComponents_Light_Dialog = 2131820918;
    public static final int Theme_MaterialComponents_Light_DialogWhenLarge = 2131820921;
    public static final int Theme_MaterialComponents_Light_Dialog_Alert = 2131820919;
    public static final int Theme_MaterialComponents_Light_Dialog_MinWidth = 2131820920;
    public static final int Theme_MaterialComponents_Light_NoActionBar = 2131820922;
    public static final int Theme_MaterialComponents_Light_NoActionBar_Bridge = 2131820923;
    public static final int Theme_MaterialComponents_NoActionBar = 2131820924;
    public static final int Theme_MaterialComponents_NoActionBar_Bridge = 2131820925;
    public static final int Theme_PageIndicatorDefaults = 2131820926;
    /**
     * From ToggleButton (2131820946) down to Widget_TabPageIndicator (2131821075), 130 fields hold
     * 130 consecutive values. They continue straight on from the last ThemeOverlay_ value,
     * 2131820945.
     */
    public static final int ToggleButton = 2131820946;
    public static final int ToolBar = 2131820947;
    public static final int ToolBar_TitleTextStyle = 2131820948;
    public static final int Widget = 2131820949;
    public static final int Widget_AppCompat_ActionBar = 2131820950;
    public static final int Widget_AppCompat_ActionBar_Solid = 2131820951;
    public static final int Widget_AppCompat_ActionBar_TabBar = 2131820952;
    public static final int Widget_AppCompat_ActionBar_TabText = 2131820953;
    public static final int Widget_AppCompat_ActionBar_TabView = 2131820954;
    public static final int Widget_AppCompat_ActionButton = 2131820955;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 2131820956;
    public static final int Widget_AppCompat_ActionButton_Overflow = 2131820957;
    public static final int Widget_AppCompat_ActionMode = 2131820958;
    public static final int Widget_AppCompat_ActivityChooserView = 2131820959;
    public static final int Widget_AppCompat_AutoCompleteTextView = 2131820960;
    public static final int Widget_AppCompat_Button = 2131820961;
    /**
     * As in the Base_ group, ButtonBar follows the five Button_ variants numerically: 2131820967
     * against 2131820962 to 2131820966. ButtonBar_AlertDialog is 2131820968.
     */
    public static final int Widget_AppCompat_ButtonBar = 2131820967;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131820968;
    public static final int Widget_AppCompat_Button_Borderless = 2131820962;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 2131820963;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131820964;
    public static final int Widget_AppCompat_Button_Colored = 2131820965;
    public static final int Widget_AppCompat_Button_Small = 2131820966;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131820969;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131820970;
    public static final int Widget_AppCompat_CompoundButton_Switch = 2131820971;
    public static final int Widget_AppCompat_DrawerArrowToggle = 2131820972;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 2131820973;
    public static final int Widget_AppCompat_EditText = 2131820974;
    public static final int Widget_AppCompat_ImageButton = 2131820975;
    /**
     * The Light_ widget entries run from 2131820976 to 2131820997. Several _Inverse variants sit
     * directly after their plain counterpart, for example TabBar 2131820979 and TabBar_Inverse
     * 2131820980.
     */
    public static final int Widget_AppCompat_Light_ActionBar = 2131820976;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131820977;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131820978;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131820979;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131820980;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131820981;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131820982;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131820983;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131820984;
    public static final int Widget_AppCompat_Light_ActionButton = 2131820985;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131820986;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131820987;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131820988;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 2131820989;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131820990;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131820991;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 2131820992;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 2131820993;
    public static final int Widget_AppCompat_Light_PopupMenu = 2131820994;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131820995;
    public static final int Widget_AppCompat_Light_SearchView = 2131820996;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131820997;
    public static final int Widget_AppCompat_ListMenuView = 2131820998;
    public static final int Widget_AppCompat_ListPopupWindow = 2131820999;
    public static final int Widget_AppCompat_ListView = 2131821000;
    public static final int Widget_AppCompat_ListView_DropDown = 2131821001;
    public static final int Widget_AppCompat_ListView_Menu = 2131821002;
    public static final int Widget_AppCompat_PopupMenu = 2131821003;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 2131821004;
    public static final int Widget_AppCompat_PopupWindow = 2131821005;
    public static final int Widget_AppCompat_ProgressBar = 2131821006;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131821007;
    public static final int Widget_AppCompat_RatingBar = 2131821008;
    public static final int Widget_AppCompat_RatingBar_Indicator = 2131821009;
    public static final int Widget_AppCompat_RatingBar_Small = 2131821010;
    public static final int Widget_AppCompat_SearchView = 2131821011;
    public static final int Widget_AppCompat_SearchView_ActionBar = 2131821012;
    public static final int Widget_AppCompat_SeekBar = 2131821013;
    public static final int Widget_AppCompat_SeekBar_Discrete = 2131821014;
    public static final int Widget_AppCompat_Spinner = 2131821015;
    public static final int Widget_AppCompat_Spinner_DropDown = 2131821016;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131821017;
    public static final int Widget_AppCompat_Spinner_Underlined = 2131821018;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 2131821019;
    public static final int Widget_AppCompat_Toolbar = 2131821020;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131821021;
    public static final int Widget_Compat_NotificationActionContainer = 2131821022;
    public static final int Widget_Compat_NotificationActionText = 2131821023;
    public static final int Widget_Design_AppBarLayout = 2131821024;
    public static final int Widget_Design_BottomNavigationView = 2131821025;
    public static final int Widget_Design_BottomSheet_Modal = 2131821026;
    public static final int Widget_Design_CollapsingToolbar = 2131821027;
    public static final int Widget_Design_FloatingActionButton = 2131821028;
    public static final int Widget_Design_NavigationView = 2131821029;
    public static final int Widget_Design_ScrimInsetsFrameLayout = 2131821030;
    public static final int Widget_Design_Snackbar = 2131821031;
    public static final int Widget_Design_TabLayout = 2131821032;
    public static final int Widget_Design_TextInputLayout = 2131821033;
    public static final int Widget_IconPageIndicator = 2131821034;
    public static final int Widget_MaterialComponents_BottomAppBar = 2131821035;
    public static final int Widget_MaterialComponents_BottomAppBar_Colored = 2131821036;
    public static final int Widget_MaterialComponents_BottomNavigationView = 2131821037;
    public static final int Widget_MaterialComponents_BottomNavigationView_Colored = 2131821038;
    public static final int Widget_MaterialComponents_BottomSheet_Modal = 2131821039;
    public static final int Widget_MaterialComponents_Button = 2131821040;
    public static final int Widget_MaterialComponents_Button_Icon = 2131821041;
    public static final int Widget_MaterialComponents_Button_OutlinedButton = 2131821042;
    public static final int Widget_MaterialComponents_Button_OutlinedButton_Icon = 2131821043;
    public static final int Widget_MaterialComponents_Button_TextButton = 2131821044;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog = 2131821045;
    public static final int Widget_MaterialComponents_Button_TextButton_Dialog_Icon = 2131821046;
    public static final int Widget_MaterialComponents_Button_TextButton_Icon = 2131821047;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton = 2131821048;
    public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon = 2131821049;
    public static final int Widget_MaterialComponents_CardView = 2131821050;
    /**
     * ChipGroup is declared before the Chip_ variants but numbered after them. Chip_Action to
     * Chip_Filter take 2131821051 to 2131821054 and ChipGroup takes 2131821055.
     */
    public static final int Widget_MaterialComponents_ChipGroup = 2131821055;
    public static final int Widget_MaterialComponents_Chip_Action = 2131821051;
    public static final int Widget_MaterialComponents_Chip_Choice = 2131821052;
    public static final int Widget_MaterialComponents_Chip_Entry = 2131821053;
    public static final int Widget_MaterialComponents_Chip_Filter = 2131821054;
    public static final int Widget_MaterialComponents_FloatingActionButton = 2131821056;
    public static final int Widget_MaterialComponents_NavigationView = 2131821057;
    public static final int Widget_MaterialComponents_Snackbar = 2131821058;
    public static final int Widget_MaterialComponents_Snackbar_FullWidth = 2131821059;
    public static final int Widget_MaterialComponents_TabLayout = 2131821060;
    public static final int Widget_MaterialComponents_TabLayout_Colored = 2131821061;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox = 2131821062;
    public static final int Widget_MaterialComponents_TextInputEditText_FilledBox_Dense = 2131821063;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox = 2131821064;
    public static final int Widget_MaterialComponents_TextInputEditText_OutlinedBox_Dense = 2131821065;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox = 2131821066;
    public static final int Widget_MaterialComponents_TextInputLayout_FilledBox_Dense = 2131821067;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox = 2131821068;
    public static final int Widget_MaterialComponents_TextInputLayout_OutlinedBox_Dense = 2131821069;
    public static final int Widget_MaterialComponents_Toolbar = 2131821070;
    /**
     * The Styled_, Support_ and TabPageIndicator widget entries close the uppercase block at
     * 2131821071 to 2131821075.
     */
    public static final int Widget_Styled_ActionBar = 2131821071;
    public static final int Widget_Styled_ActionBar_Title = 2131821072;
    public static final int Widget_Styled_DrawerArrowToggle = 2131821073;
    public static final int Widget_Support_CoordinatorLayout = 2131821074;
    public static final int Widget_TabPageIndicator = 2131821075;
    /**
     * Lowercase names start here at 2131821076, directly after the last uppercase entry. They run
     * unbroken through empty_title at 2131821090, 15 values on 15 lines.
     */
    public static final int auth_digit_link = 2131821076;
    public static final int auth_digit_message = 2131821077;
    public static final int auth_digit_title = 2131821078;
    public static final int default_button = 2131821079;
    public static final int dialog_button = 2131821080;
    public static final int editcode_field = 2131821081;
    public static final int editcode_keyboard = 2131821082;
    public static final int editcode_keyboard_button = 2131821083;
    public static final int editcode_keyboard_button_alt = 2131821084;
    public static final int editcode_keyboard_space = 2131821085;
    public static final int empty_button = 2131821086;
    public static final int empty_message = 2131821087;
    public static final int empty_settings_message = 2131821088;
    public static final int empty_settings_title = 2131821089;
    public static final int empty_title = 2131821090;
    /**
     * Numbering resumes at 2131821093. No field holds 2131821091 or 2131821092, so the difference
     * list_item_primary - empty_title is 3, not 1.
     */
    public static final int list_item_primary = 2131821093;
    public static final int list_item_secondary = 2131821094;
    public static final int list_section = 2131821095;
    public static final int noAnimTheme = 2131821096;
    /**
     * The premium_button entries take 2131821097 to 2131821099. The next field, premium_feature,
     * is 2131821102, leaving 2131821100 and 2131821101 with no name in this class.
     */
    public static final int premium_button = 2131821097;
    public static final int premium_button_text1 = 2131821098;
    public static final int premium_button_text2 = 2131821099;
    public static final int premium_feature = 2131821102;
    public static final int premium_feature_icon = 2131821103;
    public static final int premium_feature_text = 2131821104;
    /**
     * separator (2131821105) sits alone between the premium_feature entries (2131821102 to
     * 2131821104) and the settings_ run.
     */
    public static final int separator = 2131821105;
    /**
     * settings_ names run without a break from 2131821106 to 2131821125. The last of them is
     * declared after settings_toggle_button_boy, out of alphabetical order, yet still holds the
     * next number, 2131821125.
     */
    public static final int settings_album_text = 2131821106;
    public static final int settings_album_title = 2131821107;
    public static final int settings_background = 2131821108;
    public static final int settings_card = 2131821109;
    public static final int settings_checked_text = 2131821110;
    public static final int settings_container = 2131821111;
    public static final int settings_list = 2131821112;
    public static final int settings_menu_button = 2131821113;
    public static final int settings_premium_button = 2131821114;
    public static final int settings_premium_message = 2131821115;
    public static final int settings_premium_title = 2131821116;
    public static final int settings_section = 2131821117;
    public static final int settings_section_textview = 2131821118;
    public static final int settings_social_link = 2131821119;
    public static final int settings_text = 2131821120;
    public static final int settings_text_small = 2131821121;
    public static final int settings_title = 2131821122;
    public static final int settings_toggle_button = 2131821123;
    public static final int settings_toggle_button_boy = 2131821124;
    public static final int settings_garvivel_link = 2131821125;
    /**
     * The five text entries take 2131821126 to 2131821130. text_adaptative (2131821127) comes
     * before the size variants, so ordering them by value gives adaptative, large, medium, small
     * rather than a size order.
     */
    public static final int text = 2131821126;
    public static final int text_adaptative = 2131821127;
    public static final int text_large = 2131821128;
    public static final int text_medium = 2131821129;
    public static final int text_small = 2131821130;
    /**
     * video_list and video_list_item_frame hold 2131821131 and 2131821132.
     */
    public static final int video_list = 2131821131;
    public static final int video_list_item_frame = 2131821132;
    /**
     * The wish_list_ entries start at 2131821135, leaving 2131821133 and 2131821134 unassigned
     * here. wish_list_title (2131821137) is the largest value in the table, 593 above
     * AlertDialog_AppCompat.
     */
    public static final int wish_list_button = 2131821135;
    public static final int wish_list_grid = 2131821136;
    public static final int wish_list_title = 2131821137;

    static {
        // 2131820555 fills the slot between AppKids_Launcher (2131820554) and AppKids_NoFullScreen
        // (2131820556), keeping the AppKids run contiguous from 2131820550 to 2131820558.
        AppKids_NoActionBar = 2131820555;
    }
}
