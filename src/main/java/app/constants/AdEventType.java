package app.constants;

/**
 * Ad types 1 to 8, sent as adAenseType when ads are asked for and used to pick the cached list of
 * that type; the fields are not final, so any caller can reassign them.
 */
public class AdEventType {
    public static  int TYPE_1 =1;
    public static  int TYPE_2 = 2;
    public static  int TYPE_3 = 3;
    public static  int TYPE_4 = 4;
    public static  int TYPE_5 = 5;
    public static  int TYPE_6 = 6;
    public static  int TYPE_7 = 7;
    public static  int TYPE_8 = 8;
}
