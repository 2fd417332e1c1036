package app.update;

/**
 * URL filter categories. 
 */
public enum Category {
    /**
     * COUNT is derived from this list and grows with every added constant.
     */
    Porn,
    Drug,
    Casino,
    Racism,
    Violence,
    Alcool,
    Shopping,
    Medicine,
    Fileshare,
    AdultGame,
    OnlineGame,
    Pest,
    Null,
    Reserved;
    
    /** Number of defined categories. */
    public static final int COUNT = values().length;
}
