/*
 * Holds the settings for a stylus SDK session and carries them between Android components through
 * Parcel. A config is built from a host name. The constructor stores the name and derives a pen ID
 * from its prefix, and that pen ID in turn decides whether the pressure range is reset.
 * getOffsetXMax and getOffsetYMax then pick fixed offsets by exact host-name match, pen ID and
 * writing style, and fall back to 0. The Parcel constructor, readFromParcel and writeToParcel
 * share one fixed field order, and both Parcel read paths restore every parcelled field directly
 * without re-deriving anything. BENDING_STRING keeps a static JSON text of per-device calibration
 * entries alongside these instance settings.
 */
package net.valvirio.android.adonitsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import net.valvirio.android.adonitsdk.models.BandingModel;

/**
 * Implements Parcelable through the CREATOR field, the Parcel constructor and writeToParcel. Most
 * fields are public and mutable, so the offset getters' results change as soon as hostName,
 * valvirioPenID or FLAG_JOTWRITINGSTYLE is reassigned, with no recalculation step needed.
 */
public class ValvirioSDKConfig implements Parcelable {

    /**
     * All four boolean flags default to true. Each is written to a Parcel as one byte, 1 or 0, in
     * the order OFFSET, PRESSURE, CORRECTION, DEBUG, which is not the order they are declared in
     * here.
     */
    public boolean FLAG_CORRECTION		 		= true;
    /**
     * Apart from parcelling, nothing in this class reads this flag or the other three; their
     * meaning is up to the code that reads the public fields.
     */
    public boolean FLAG_OFFSET 				= true;
    public boolean FLAG_PRESSURE 				= true;
    public boolean FLAG_DEBUG 				= true;
    // Writing style index (0..5) used to pick the pen offsets
    public int FLAG_JOTWRITINGSTYLE 	= 1;

    /**
     * The offset getters match this exactly and case-sensitively against "HD801", "Asus Nexus 7"
     * and "Htc Nexus 9", and getValvirioPenID tests it by prefix. It must not be null, since both
     * call equals or startsWith on it.
     */
    public String 	hostName;
    /**
     * Holds 0 for a host name starting with "JXC", 1 for one starting with "Ink" and -1 otherwise.
     * The constructor always overwrites this initial 0, while the Parcel paths keep whatever value
     * was written.
     */
    public int 		valvirioPenID 	= 0;
    /**
     * Defaults to -70. The getter and setter pass it through unchanged and apply no range check.
     */
    private int 	discoveryDistance 	= -70;

    /**
     * Defaults to 75. In this class it is only written to and read from a Parcel.
     */
    public int 		valvirioDeviceDataBufferSize = 75;

    /**
     * These are parcelled, but getOffsetXMax and getOffsetYMax compute their results from
     * hostName, valvirioPenID and FLAG_JOTWRITINGSTYLE and never read these fields.
     */
    private int 	offsetXMAX			= 8;
    private int 	offsetYMAX			= 8;
    /**
     * Parcelled with the other settings, but getScreenPanelWeight returns a literal 0.5 rather
     * than this field, so a different value arriving from a Parcel leaves that result unchanged.
     */
    private double 	screenPanelHeight 	= 0.5;
    /**
     * Only the Parcel constructor and readFromParcel assign this field. A config built from a host
     * name therefore returns null from getBendingModel until it has been filled from a Parcel.
     */
    private BandingModel mBandingModel;

    /**
     * The pressure range defaults to 100..2047, and setPenAttributes writes the same two values
     * for pen IDs 0 and 1. Pen ID -1 keeps the initialisers, so right after construction every
     * host name ends up with 100..2047.
     */
    private int 	pressureValueMin 	= 100;
    /**
     * The setters store values as given and do not keep min below max. For example, setting min to
     * 3000 leaves max at 2047, so min is then larger than max.
     */
    private int 	pressureValueMax 	= 2047;

    // Bending calibration table for supported devices, as JSON
    public static  String BENDING_STRING  = "{\"version\" : 10,\n" +
        "  \"data\" : [\n" +
        "    {\n" +
        "      \"models\" : [\n" +
        "        3\n" +
        "      ],\n" +
        "      \"receiverGain\" : 1,\n" +
        "      \"configuration\" : {\n" +
        "        \"weight\" : 2.5,\n" +
        "        \"soPortraitNegative\" : 1.5,\n" +
        "        \"soPortraitUpsideDownPositive\" : -1.5,\n" +
        "        \"soPortraitUpsideDownNegative\" : -2.5,\n" +
        "        \"soLandscapeLeftPositive\" : 0.5,\n" +
        "        \"soPortraitPositive\" : 1.5,\n" +
        "        \"soLandscapeRightNegative\" : -1,\n" +
        "        \"soLandscapeLeftNegative\" : -1.5,\n" +
        "        \"soLandscapeRightPositive\" : 1.5,\n" +
        "        \"b\" : [\n" +
        "          0,\n" +
        "          26.5,\n" +
        "          53.5,\n" +
        "          79.5,\n" +
        "          104,\n" +
        "          131.5,\n" +
        "          156,\n" +
        "          182.5,\n" +
        "          208,\n" +
        "          234,\n" +
        "          260,\n" +
        "          286.5,\n" +
        "          311,\n" +
        "          338.5,\n" +
        "          364,\n" +
        "          391,\n" +
        "          415,\n" +
        "          442,\n" +
        "          468.5,\n" +
        "          494.5,\n" +
        "          520.5,\n" +
        "          546.5,\n" +
        "          571.5,\n" +
        "          598,\n" +
        "          623.5,\n" +
        "          650.5,\n" +
        "          675,\n" +
        "          701.5,\n" +
        "          724,\n" +
        "          753,\n" +
        "          779.5,\n" +
        "          804.5,\n" +
        "          831,\n" +
        "          858.5,\n" +
        "          882,\n" +
        "          911,\n" +
        "          931,\n" +
        "          960.5,\n" +
        "          984,\n" +
        "          1024\n" +
        "        ]\n" +
        "      },\n" +
        "      \"secondTransmitterEnabled\" : 0,\n" +
        "      \"description\" : \"iPad Air 2, JS\",\n" +
        "      \"transmitterPower\" : 0,\n" +
        "      \"pointsPerInch\" : 131.958,\n" +
        "      \"platforms\" : [\n" +
        "        \"iPad5,3\",\n" +
        "        \"iPad5,4\"\n" +
        "      ]\n" +
        "    },\n" +
        "    {\n" +
        "      \"models\" : [\n" +
        "        4,\n" +
        "        5,\n" +
        "        6,\n" +
        "        7\n" +
        "      ],\n" +
        "      \"receiverGain\" : 0,\n" +
        "      \"configuration\" : {\n" +
        "        \"weight\" : 2.5,\n" +
        "        \"soPortraitNegative\" : 1.5,\n" +
        "        \"soPortraitUpsideDownPositive\" : -1.5,\n" +
        "        \"soPortraitUpsideDownNegative\" : -2.5,\n" +
        "        \"soLandscapeLeftPositive\" : 0.5,\n" +
        "        \"soPortraitPositive\" : 1.5,\n" +
        "        \"soLandscapeRightNegative\" : -1,\n" +
        "        \"soLandscapeLeftNegative\" : -1.5,\n" +
        "        \"soLandscapeRightPositive\" : 1.5,\n" +
        "        \"b\" : [\n" +
        "          0,\n" +
        "          26.5,\n" +
        "          53.5,\n" +
        "          79.5,\n" +
        "          104,\n" +
        "          131.5,\n" +
        "          156,\n" +
        "          182.5,\n" +
        "          208,\n" +
        "          234,\n" +
        "          260,\n" +
        "          286.5,\n" +
        "          311,\n" +
        "          338.5,\n" +
        "          364,\n" +
        "          391,\n" +
        "          415,\n" +
        "          442,\n" +
        "          468.5,\n" +
        "          494.5,\n" +
        "          520.5,\n" +
        "          546.5,\n" +
        "          571.5,\n" +
        "          598,\n" +
        "          623.5,\n" +
        "          650.5,\n" +
        "          675,\n" +
        "          701.5,\n" +
        "          724,\n" +
        "          753,\n" +
        "          779.5,\n" +
        "          804.5,\n" +
        "          831,\n" +
        "          858.5,\n" +
        "          882,\n" +
        "          911,\n" +
        "          931,\n" +
        "          960.5,\n" +
        "          984,\n" +
        "          1024\n" +
        "        ]\n" +
        "      },\n" +
        "      \"secondTransmitterEnabled\" : 0,\n" +
        "      \"description\" : \"iPad Air 2, JTPP, Ink, JSPP, JTPP2\",\n" +
        "      \"transmitterPower\" : 1,\n" +
        "      \"pointsPerInch\" : 131.958,\n" +
        "      \"platforms\" : [\n" +
        "        \"iPad5,3\",\n" +
        "        \"iPad5,4\"\n" +
        "      ]\n" +
        "    },\n" +
        "    {\n" +
        "      \"models\" : [\n" +
        "        3,\n" +
        "        4,\n" +
        "        5,\n" +
        "        6,\n" +
        "        7\n" +
        "      ],\n" +
        "      \"receiverGain\" : 1,\n" +
        "      \"configuration\" : {\n" +
        "        \"weight\" : 2.5,\n" +
        "        \"soPortraitNegative\" : -2,\n" +
        "        \"soPortraitUpsideDownPositive\" : 0,\n" +
        "        \"soPortraitUpsideDownNegative\" : -4,\n" +
        "        \"soLandscapeLeftPositive\" : -2,\n" +
        "        \"soPortraitPositive\" : 0,\n" +
        "        \"soLandscapeRightNegative\" : -4,\n" +
        "        \"soLandscapeLeftNegative\" : -4,\n" +
        "        \"soLandscapeRightPositive\" : 0,\n" +
        "        \"b\" : [\n" +
        "          0,\n" +
        "          24.57462686567164,\n" +
        "          49.41666666666666,\n" +
        "          75.92537313432835,\n" +
        "          101.3840579710145,\n" +
        "          128.0075187969925,\n" +
        "          153.875,\n" +
        "          179.6666666666667,\n" +
        "          206.9248120300752,\n" +
        "          232.5,\n" +
        "          258.4741379310345,\n" +
        "          284.6532258064516,\n" +
        "          311.0687022900763,\n" +
        "          336.4511278195488,\n" +
        "          362.3834586466165,\n" +
        "          388.5555555555555,\n" +
        "          415.175572519084,\n" +
        "          440.036231884058,\n" +
        "          465.6190476190476,\n" +
        "          491.4655172413793,\n" +
        "          517.7983193277311,\n" +
        "          543.2586206896551,\n" +
        "          570.1525423728814,\n" +
        "          597.0344827586207,\n" +
        "          622.2671232876712,\n" +
        "          647.9395973154362,\n" +
        "          673.2972972972973,\n" +
        "          700.0705128205128,\n" +
        "          726.4630872483222,\n" +
        "          751.1,\n" +
        "          776.4901960784314,\n" +
        "          802.8648648648649,\n" +
        "          828.9939393939394,\n" +
        "          855.7647058823529,\n" +
        "          881.5037037037036,\n" +
        "          907.8235294117648,\n" +
        "          933.609022556391,\n" +
        "          959.6402877697842,\n" +
        "          986.2967741935483,\n" +
        "          1024\n" +
        "        ]\n" +
        "      },\n" +
        "      \"secondTransmitterEnabled\" : 0,\n" +
        "      \"description\" : \"iPad Air, JS, JTPP, Ink, JSPP, JTPP2\",\n" +
        "      \"transmitterPower\" : 0,\n" +
        "      \"pointsPerInch\" : 131.958,\n" +
        "      \"platforms\" : [\n" +
        "        \"iPad4,1\",\n" +
        "        \"iPad4,2\",\n" +
        "        \"iPad4,3\"\n" +
        "      ]\n" +
        "    },\n" +
        "    {\n" +
        "      \"models\" : [\n" +
        "        4,\n" +
        "        5,\n" +
        "        6,\n" +
        "\n" +
        "        7\n" +
        "      ],\n" +
        "      \"receiverGain\" : 0,\n" +
        "      \"configuration\" : {\n" +
        "        \"weight\" : 2,\n" +
        "        \"soPortraitNegative\" : -2,\n" +
        "        \"soPortraitUpsideDownPositive\" : -1,\n" +
        "        \"soPortraitUpsideDownNegative\" : -3,\n" +
        "        \"soLandscapeLeftPositive\" : 0,\n" +
        "        \"soPortraitPositive\" : 1,\n" +
        "        \"soLandscapeRightNegative\" : -3,\n" +
        "        \"soLandscapeLeftNegative\" : -2,\n" +
        "        \"soLandscapeRightPositive\" : 0,\n" +
        "        \"b\" : [\n" +
        "          0,\n" +
        "          9.27168,\n" +
        "          39.13859,\n" +
        "          64.21907,\n" +
        "          90.08687,\n" +
        "          116.3683,\n" +
        "          141.6438,\n" +
        "          167.3675,\n" +
        "          193.6198,\n" +
        "          220.6017,\n" +
        "          245.9982,\n" +
        "          272.2386,\n" +
        "          298.0401,\n" +
        "          324.1589,\n" +
        "          350.2101,\n" +
        "          376.3457,\n" +
        "          402.1692,\n" +
        "          428.638,\n" +
        "          453.529,\n" +
        "          479.1575,\n" +
        "          505.1698,\n" +
        "          531.0529,\n" +
        "          557.2306,\n" +
        "          583.2892000000001,\n" +
        "          609.7726,\n" +
        "          636.3843000000001,\n" +
        "          661.8968,\n" +
        "          688.2247,\n" +
        "          714.2643,\n" +
        "          740.0362,\n" +
        "          766.3502,\n" +
        "          791.813,\n" +
        "          817.1287,\n" +
        "          843.2436,\n" +
        "          869.3101,\n" +
        "          895.9252,\n" +
        "          922.5863000000001,\n" +
        "          947.9728,\n" +
        "          972.2045000000001,\n" +
        "          1001.6753,\n" +
        "          1024\n" +
        "        ]\n" +
        "      },\n" +
        "      \"secondTransmitterEnabled\" : 1,\n" +
        "      \"description\" : \"iPad 3 & 4, JTPP, Ink, JSPP, JTPP2\",\n" +
        "      \"transmitterPower\" : 1,\n" +
        "      \"pointsPerInch\" : 131.958,\n" +
        "      \"platforms\" : [\n" +
        "        \"iPad3,1\",\n" +
        "        \"iPad3,2\",\n" +
        "        \"iPad3,3\",\n" +
        "        \"iPad3,4\",\n" +
        "        \"iPad3,5\",\n" +
        "        \"iPad3,6\"\n" +
        "      ]\n" +
        "    },\n" +
        "    {\n" +
        "      \"models\" : [\n" +
        "        3,\n" +
        "        4,\n" +
        "        5,\n" +
        "        6,\n" +
        "        7\n" +
        "      ],\n" +
        "      \"receiverGain\" : 0,\n" +
        "      \"configuration\" : {\n" +
        "        \"weight\" : 3,\n" +
        "        \"soPortraitNegative\" : -1,\n" +
        "        \"soPortraitUpsideDownPositive\" : -7,\n" +
        "        \"soPortraitUpsideDownNegative\" : -9.5,\n" +
        "        \"soLandscapeLeftPositive\" : -2.5,\n" +
        "        \"soPortraitPositive\" : 0,\n" +
        "        \"soLandscapeRightNegative\" : -4,\n" +
        "        \"soLandscapeLeftNegative\" : -3.5,\n" +
        "        \"soLandscapeRightPositive\" : -3,\n" +
        "        \"b\" : [\n" +
        "          0,\n" +
        "          36,\n" +
        "          66,\n" +
        "          102,\n" +
        "          130,\n" +
        "          164,\n" +
        "          196,\n" +
        "          230,\n" +
        "          259,\n" +
        "          292,\n" +
        "          324,\n" +
        "          358,\n" +
        "          389,\n" +
        "          422,\n" +
        "          453,\n" +
        "          487,\n" +
        "          518,\n" +
        "          552,\n" +
        "          583,\n" +
        "          618,\n" +
        "          647,\n" +
        "          680,\n" +
        "          712,\n" +
        "          746,\n" +
        "          776,\n" +
        "          809,\n" +
        "          842,\n" +
        "          876,\n" +
        "          905,\n" +
        "          939,\n" +
        "          971,\n" +
        "          1024\n" +
        "        ]\n" +
        "      },\n" +
        "      \"secondTransmitterEnabled\" : 0,\n" +
        "      \"description\" : \"iPad Mini 4, JS, JTPP, Ink, JSPP, JTPP2\",\n" +
        "      \"transmitterPower\" : 1,\n" +
        "      \"pointsPerInch\" : 163.057,\n" +
        "      \"platforms\" : [\n" +
        "        \"iPad5,1\",\n" +
        "        \"iPad5,2\"\n" +
        "      ]\n" +
        "    },\n" +
        "    {\n" +
        "      \"models\" : [\n" +
        "        3,\n" +
        "        4,\n" +
        "        5,\n" +
        "        6,\n" +
        "        7\n" +
        "      ],\n" +
        "\n" +
        "      \"receiverGain\" : 1,\n" +
        "      \"configuration\" : {\n" +
        "        \"weight\" : 3,\n" +
        "        \"soPortraitNegative\" : -2,\n" +
        "        \"soPortraitUpsideDownPositive\" : -4,\n" +
        "        \"soPortraitUpsideDownNegative\" : -9.5,\n" +
        "        \"soLandscapeLeftPositive\" : -1,\n" +
        "        \"soPortraitPositive\" : 0,\n" +
        "        \"soLandscapeRightNegative\" : -5.5,\n" +
        "        \"soLandscapeLeftNegative\" : -6,\n" +
        "        \"soLandscapeRightPositive\" : -1.5,\n" +
        "        \"b\" : [\n" +
        "          0,\n" +
        "          31.61181434599156,\n" +
        "          63.86440677966102,\n" +
        "          96.08823529411765,\n" +
        "          129.118320610687,\n" +
        "          161.6928838951311,\n" +
        "          194.0467625899281,\n" +
        "          226.8710801393728,\n" +
        "          258.7518518518518,\n" +
        "          291.1879432624114,\n" +
        "          324.2648083623694,\n" +
        "          357.452380952381,\n" +
        "          390.2923076923077,\n" +
        "          422.5236486486486,\n" +
        "          454.1267605633803,\n" +
        "          487.070707070707,\n" +
        "          519.3963636363636,\n" +
        "          552.099358974359,\n" +
        "          584.3897058823529,\n" +
        "          616.9019607843137,\n" +
        "          650.3922261484099,\n" +
        "          682.4113475177305,\n" +
        "          715.3576923076923,\n" +
        "          748.056338028169,\n" +
        "          780.8057553956835,\n" +
        "          812.7121771217712,\n" +
        "          845.2640845070423,\n" +
        "          877.4721189591078,\n" +
        "          910.1355311355311,\n" +
        "          942.8312757201646,\n" +
        "          974.8728070175439,\n" +
        "          1024\n" +
        "        ]\n" +
        "      },\n" +
        "      \"secondTransmitterEnabled\" : 0,\n" +
        "      \"description\" : \"iPad Mini 2 & 3, JS, JTPP, Ink, JSPP, JTPP2\",\n" +
        "      \"transmitterPower\" : 0,\n" +
        "      \"pointsPerInch\" : 163.057,\n" +
        "      \"platforms\" : [\n" +
        "        \"iPad4,4\",\n" +
        "        \"iPad4,5\",\n" +
        "        \"iPad4,6\",\n" +
        "        \"iPad4,7\",\n" +
        "        \"iPad4,8\",\n" +
        "        \"iPad4,9\"\n" +
        "      ]\n" +
        "    },\n" +
        "    {\n" +
        "      \"models\" : [\n" +
        "        3,\n" +
        "        4,\n" +
        "        5,\n" +
        "        6,\n" +
        "        7\n" +
        "      ],\n" +
        "      \"receiverGain\" : 1,\n" +
        "      \"configuration\" : {\n" +
        "        \"weight\" : 2.5,\n" +
        "        \"soPortraitNegative\" : -2,\n" +
        "        \"soPortraitUpsideDownPositive\" : -4,\n" +
        "        \"soPortraitUpsideDownNegative\" : -10,\n" +
        "        \"soLandscapeLeftPositive\" : -1,\n" +
        "        \"soPortraitPositive\" : 0,\n" +
        "        \"soLandscapeRightNegative\" : -5,\n" +
        "        \"soLandscapeLeftNegative\" : -5,\n" +
        "        \"soLandscapeRightPositive\" : -3,\n" +
        "        \"b\" : [\n" +
        "          0,\n" +
        "          30.37676,\n" +
        "          63.57118,\n" +
        "          95.42977999999999,\n" +
        "          127.9675,\n" +
        "          161.3535,\n" +
        "          193.8942,\n" +
        "          225.4133,\n" +
        "          258.5208,\n" +
        "          291.3996,\n" +
        "          323.7986,\n" +
        "          357.0122,\n" +
        "          388.7822,\n" +
        "          420.7231,\n" +
        "          452.8287,\n" +
        "          486.3525,\n" +
        "          518.9945,\n" +
        "          550.944,\n" +
        "          584.7483,\n" +
        "          618.7252,\n" +
        "          650.2288,\n" +
        "          681.3471,\n" +
        "          715.2794,\n" +
        "          747.9657999999999,\n" +
        "          779.9084,\n" +
        "          813.4025,\n" +
        "          845.4354,\n" +
        "          876.0897,\n" +
        "          913,\n" +
        "          945,\n" +
        "          978,\n" +
        "          1024\n" +
        "        ]\n" +
        "      },\n" +
        "      \"secondTransmitterEnabled\" : 0,\n" +
        "      \"description\" : \"iPad Mini, JS, JTPP, Ink, JSPP, JTPP2\",\n" +
        "      \"transmitterPower\" : 0,\n" +
        "      \"pointsPerInch\" : 163.057,\n" +
        "      \"platforms\" : [\n" +
        "        \"iPad2,5\",\n" +
        "        \"iPad2,6\",\n" +
        "        \"iPad2,7\"\n" +
        "      ]\n" +
        "    },\n" +
        "    {\n" +
        "      \"models\" : [\n" +
        "        3,\n" +
        "        4,\n" +
        "        5,\n" +
        "        6,\n" +
        "        7\n" +
        "      ],\n" +
        "      \"receiverGain\" : 1,\n" +
        "      \"configuration\" : {\n" +
        "\n" +
        "      },\n" +
        "      \"secondTransmitterEnabled\" : 0,\n" +
        "      \"description\" : \"iPhone4 and iPhone4S, JS, JTPP, Ink, JSPP, JTPP2\",\n" +
        "      \"transmitterPower\" : 0,\n" +
        "      \"pointsPerInch\" : 163.057,\n" +
        "      \"platforms\" : [\n" +
        "        \"iPhone3,1\",\n" +
        "        \"iPhone3,2\",\n" +
        "        \"iPhone3,3\",\n" +
        "        \"iPhone4,1\"\n" +
        "      ]\n" +
        "    },\n" +
        "    {\n" +
        "      \"models\" : [\n" +
        "        3,\n" +
        "        4,\n" +
        "        5,\n" +
        "        6,\n" +
        "        7\n" +
        "      ],\n" +
        "      \"receiverGain\" : 1,\n" +
        "      \"configuration\" : {\n" +
        "        \"weight\" : 1.25,\n" +
        "        \"soPortraitNegative\" : 0,\n" +
        "        \"soPortraitUpsideDownPositive\" : 0,\n" +
        "        \"soPortraitUpsideDownNegative\" : -5,\n" +
        "        \"soLandscapeLeftPositive\" : 3,\n" +
        "        \"soPortraitPositive\" : 1,\n" +
        "        \"soLandscapeRightNegative\" : -6,\n" +
        "        \"soLandscapeLeftNegative\" : -1,\n" +
        "        \"soLandscapeRightPositive\" : 1,\n" +
        "        \"b\" : [\n" +
        "          0,\n" +
        "          28,\n" +
        "          57.5,\n" +
        "          87.5,\n" +
        "          118,\n" +
        "          145,\n" +
        "          175,\n" +
        "          204.5,\n" +
        "          237.5,\n" +
        "          263.5,\n" +
        "          290,\n" +
        "          316.5,\n" +
        "          349.5,\n" +
        "          375.5,\n" +
        "          409,\n" +
        "          440.5,\n" +
        "          463,\n" +
        "          496.5,\n" +
        "          523.5,\n" +
        "          568\n" +
        "        ]\n" +
        "      },\n" +
        "      \"secondTransmitterEnabled\" : 0,\n" +
        "      \"description\" : \"iPhone 5 5C and 5S, JS, JTPP, Ink, JSPP, JTPP2\",\n" +
        "      \"transmitterPower\" : 0,\n" +
        "      \"pointsPerInch\" : 163.057,\n" +
        "      \"platforms\" : [\n" +
        "        \"iPhone5,1\",\n" +
        "        \"iPhone5,2\",\n" +
        "        \"iPhone5,3\",\n" +
        "        \"iPhone5,4\",\n" +
        "        \"iPhone6,1\",\n" +
        "        \"iPhone6,2\"\n" +
        "      ]\n" +
        "    },\n" +
        "    {\n" +
        "      \"models\" : [\n" +
        "        3,\n" +
        "        4,\n" +
        "        5,\n" +
        "        6,\n" +
        "        7\n" +
        "      ],\n" +
        "      \"receiverGain\" : 1,\n" +
        "      \"configuration\" : {\n" +
        "        \"weight\" : 1.25,\n" +
        "        \"soPortraitNegative\" : -1,\n" +
        "        \"soPortraitUpsideDownPositive\" : 0,\n" +
        "        \"soPortraitUpsideDownNegative\" : -5,\n" +
        "        \"soLandscapeLeftPositive\" : 2,\n" +
        "        \"soPortraitPositive\" : 3,\n" +
        "        \"soLandscapeRightNegative\" : -4,\n" +
        "        \"soLandscapeLeftNegative\" : -2,\n" +
        "        \"soLandscapeRightPositive\" : 0,\n" +
        "        \"b\" : [\n" +
        "          0,\n" +
        "          39.5,\n" +
        "          67.5,\n" +
        "          94,\n" +
        "          122,\n" +
        "          149.5,\n" +
        "          175,\n" +
        "          202.5,\n" +
        "          229,\n" +
        "          255,\n" +
        "          286.5,\n" +
        "          313,\n" +
        "          339.5,\n" +
        "          366.5,\n" +
        "          396,\n" +
        "          421,\n" +
        "          450.5,\n" +
        "          477,\n" +
        "          504.5,\n" +
        "          533.5,\n" +
        "          559,\n" +
        "          585,\n" +
        "          615,\n" +
        "          667\n" +
        "        ]\n" +
        "      },\n" +
        "      \"secondTransmitterEnabled\" : 0,\n" +
        "      \"description\" : \"iPhone 6, iPhone 6s, JS, JTPP, Ink, JSPP, JTPP2\",\n" +
        "      \"transmitterPower\" : 0,\n" +
        "      \"pointsPerInch\" : 163.057,\n" +
        "      \"platforms\" : [\n" +
        "        \"iPhone7,2\",\n" +
        "        \"iPhone8,2\"\n" +
        "      ]\n" +
        "    },\n" +
        "    {\n" +
        "      \"models\" : [\n" +
        "        3,\n" +
        "        4,\n" +
        "        5,\n" +
        "        6,\n" +
        "        7\n" +
        "      ],\n" +
        "      \"receiverGain\" : 1,\n" +
        "      \"configuration\" : {\n" +
        "        \"weight\" : 1.5,\n" +
        "        \"soPortraitNegative\" : -1,\n" +
        "        \"soPortraitUpsideDownPositive\" : 0,\n" +
        "        \"soPortraitUpsideDownNegative\" : -5,\n" +
        "        \"soLandscapeLeftPositive\" : 1,\n" +
        "        \"soPortraitPositive\" : 4,\n" +
        "        \"soLandscapeRightNegative\" : -3,\n" +
        "        \"soLandscapeLeftNegative\" : -1,\n" +
        "        \"soLandscapeRightPositive\" : 0,\n" +
        "        \"b\" : [\n" +
        "          0,\n" +
        "          37.3333333333,\n" +
        "          60.6666666667,\n" +
        "          85.3333333333,\n" +
        "          113,\n" +
        "          141,\n" +
        "          166.3333333333,\n" +
        "          190.3333333333,\n" +
        "          218.6666666667,\n" +
        "          245,\n" +
        "          272,\n" +
        "          292,\n" +
        "          321.3333333333,\n" +
        "          347.6666666667,\n" +
        "          374.3333333333,\n" +
        "          399.3333333333,\n" +
        "          426.3333333333,\n" +
        "          451,\n" +
        "          479.6666666667,\n" +
        "          506.6666666667,\n" +
        "          530,\n" +
        "          557.6666666667001,\n" +
        "          582.3333333332999,\n" +
        "          610,\n" +
        "          638,\n" +
        "          660.3333333332999,\n" +
        "          683.3333333332999,\n" +
        "          736\n" +
        "        ]\n" +
        "      },\n" +
        "      \"secondTransmitterEnabled\" : 0,\n" +
        "      \"description\" : \"iPhone 6 Plus, iPhone 6s Plus, JS, JTPP, Ink, JSPP, JTPP2\",\n" +
        "      \"transmitterPower\" : 0,\n" +
        "      \"pointsPerInch\" : 153.536,\n" +
        "      \"platforms\" : [\n" +
        "        \"iPhone7,1\",\n" +
        "        \"iPhone8,1\"\n" +
        "      ]\n" +
        "    }\n" +
        "  ],\n" +
        "  \"urls\" : {\n" +
        "    \"valvirio-connections\" : \"https:\\/\\/pen-connections.example\\/\"\n" +
        "  }\n" +
        "}";

    /**
     * A null hostName makes getValvirioPenID throw NullPointerException at startsWith, so
     * construction fails. mBandingModel stays null on this path.
     */
    public ValvirioSDKConfig(String hostName) {
        // The field is stored first because setPenAttributes takes the name as a parameter and
        // never writes this field. Both must receive the same value here so that the pen ID and
        // the offset lookups describe the same host.
        this.hostName = hostName;
        // This sets valvirioPenID and may reset the pressure range, so it overrides the field
        // initialisers for pen IDs 0 and 1.
        setPenAttributes(hostName);
    }

    // X offset by host device, pen type and writing style; 0 when nothing matches
    public int getOffsetXMax() {
        // Each host branch either returns from its switch or drops through to the final return 0.
        // "HD801" ignores pen ID and style and always gives 12. The two other branches depend on
        // FLAG_JOTWRITINGSTYLE, so a style outside 0..5 yields 0 for them.
        if (hostName.equals("HD801")) {        return 12;  }
        else if (hostName.equals("Asus Nexus 7"))
        {

            // Asus Nexus 7 looks only at the style, not the pen ID. With the default style 1 the
            // result is 20, and a style of 6 matches no case and reaches return 0.
            switch(FLAG_JOTWRITINGSTYLE)
            {
                case 0: return 5;
                case 1: return 20;
                case 2: return 30;
                // The empty case 3 falls through, so styles 3 and 4 both give -10.
                case 3:
                case 4: return -10;
                case 5: return -20;

            }

        }
        else if (hostName.equals("Htc Nexus 9"))
        {
            // The constructor derives valvirioPenID from the same hostName, and "Htc Nexus 9" does
            // not start with "JXC" or "Ink", so that route gives -1. The Ink branch is reached
            // only if setPenAttributes was later called with an "Ink…" name, the public field was
            // assigned, or the value came from a parcel.
            if (valvirioPenID == 1) {
                // For Ink pens, styles 0 and 1 share 10 and styles 2 and 3 share 8 by
                // fall-through.
                switch (FLAG_JOTWRITINGSTYLE) {
                    case 0:
                    case 1:
                        return 10;
                    case 2:
                    case 3:
                        return 8;
                    case 4:
                        return 27;
                    case 5:
                        return 24;
                }
            } else {
                // This covers every pen ID other than 1, both 0 for a "JXC" name and -1 for an
                // unknown one. Styles 4 and 5 give the same 27 and 24 as the Ink table.
                switch (FLAG_JOTWRITINGSTYLE) {
                    case 0:
                        return -10;
                    case 1:
                        // Style 1 breaks out of the switch instead of returning, so it ends at
                        // return 0. With the default style 1 and a pen ID other than 1, the X
                        // offset is therefore 0.
                        break;
                    case 2:
                        return -3;
                    case 3:
                        return 8;
                    case 4:
                        return 27;
                    case 5:
                        return 24;
                }

            }
        }
        // Reached for an unmatched host name, a style outside 0..5, or the style-1 break in the
        // non-Ink table.
        return 0;
    }

    // Y offset by host device, pen type and writing style; 0 when nothing matches
    public int getOffsetYMax() {
        // Built the same way as getOffsetXMax. "HD801" always gives 8, and the two other hosts
        // switch on the style and fall back to 0 for styles outside 0..5.
        if (hostName.equals("HD801")) {        return 8;   }
        else if (hostName.equals("Asus Nexus 7"))
        {

            // Styles 0 to 3 fall through to -10, style 4 gives -13 and style 5 gives -10 again, so
            // the default style 1 yields -10.
            switch(FLAG_JOTWRITINGSTYLE)
            {
                case 0:
                case 1:
                case 2:
                case 3: return -10;
                case 4: return -13;
                case 5: return -10;

            }

        }
        else if (hostName.equals("Htc Nexus 9")) {
            // Unlike the X table, both pen tables here return a value for every style 0..5. For
            // example, style 1 gives -15 for an Ink pen and -32 for any other pen ID.
            if (valvirioPenID == 1) {
                switch (FLAG_JOTWRITINGSTYLE) {

                    case 0:
                        return -4;
                    case 1:
                        return -15;
                    case 2:
                        return 5;
                    case 3:
                        return -17;
                    case 4:
                        return -15;
                    case 5:
                        return -8;

                }
            } else {
                // Styles 3 and 5 give the same -17 and -8 as the Ink table; every other style
                // differs between the two pen types.
                switch (FLAG_JOTWRITINGSTYLE) {
                    case 0:
                        return -10;
                    case 1:
                        return -32;
                    case 2:
                        return -5;
                    case 3:
                        return -17;
                    case 4:
                        return -12;
                    case 5:
                        return -8;

                }

            }
        }
        // Reached for any other host name, or for a style outside 0..5 on the two switched hosts.
        return 0;
    }

    /**
     * Returns a constant. Neither screenPanelHeight nor any other field affects it, so assigning
     * the field has no effect on this result.
     */
    public double getScreenPanelWeight() {
        return 0.5;
    }

    /**
     * Returns the value last given to the setter, or the one read from a Parcel, and -70 if
     * neither happened.
     */
    public int getDiscoveryDistance() {
        return discoveryDistance;
    }

    /**
     * Stored as given; no bounds are applied and nothing else is recomputed.
     */
    public void setDiscoveryDistance(int distance) {
        discoveryDistance = distance;
    }

    /**
     * Starts at 100. setPenAttributes sets it back to 100 for pen IDs 0 and 1, which undoes any
     * earlier setPressureValueMin call.
     */
    public int getPressureValueMin() {
        return pressureValueMin;
    }

    public void setPressureValueMin(int _value) {
        pressureValueMin = _value;
    }

    /**
     * Starts at 2047. setPenAttributes restores 2047 for pen IDs 0 and 1, just as it does for the
     * minimum.
     */
    public int getPressureValueMax() {
        return pressureValueMax;
    }

    public void setPressureValueMax(int _value) {
        pressureValueMax = _value;
    }

    /**
     * The pen ID comes from the name passed in, but that name is not stored, so hostName and the
     * offset lookups keep their previous host. A null argument throws NullPointerException inside
     * getValvirioPenID.
     */
    public void setPenAttributes(String hostName) {
        valvirioPenID = getValvirioPenID(hostName);

        // Pen ID -1 keeps the pressure range currently set. A range changed through the setters
        // therefore survives a later call for an unknown pen but is overwritten for pen IDs 0 and
        // 1.
        if(valvirioPenID == 0 || valvirioPenID == 1) {
            pressureValueMin = 100; // Weak
            pressureValueMax = 2047; // Strong
        }
    }
    /**
     * The prefix tests are case-sensitive and run in order, with "JXC" checked first. For example,
     * "Ink-2" gives 1, "ink-2" gives -1, and an empty name gives -1.
     */
    private int getValvirioPenID(String hostName) {
        int id;
        if(hostName.startsWith("JXC"))        id = 0;
        else if(hostName.startsWith("Ink"))        id = 1; /*Ink*/
        else        id = -1; /*Undefined Pen*/
        return id;
    }

    public BandingModel getBendingModel()
    {

        return mBandingModel;
    }

    /**
     * Rebuilds a config from the values written by writeToParcel, reading them in exactly the same
     * order. It does not call setPenAttributes, so valvirioPenID keeps the parcelled value even if
     * it no longer matches the hostName prefix.
     */
    protected ValvirioSDKConfig(Parcel in) {
        // readString returns null if null was written. A null hostName does not fail here, but it
        // makes the offset getters throw at equals later.
        hostName = in.readString();
        valvirioPenID = in.readInt();
        discoveryDistance = in.readInt();
        // Each boolean arrives as one byte, and any non-zero byte reads as true.
        FLAG_OFFSET = in.readByte() != 0;
        FLAG_PRESSURE = in.readByte() != 0;
        FLAG_CORRECTION = in.readByte() != 0;
        FLAG_DEBUG = in.readByte() != 0;
        // Read back as a plain int with no range check. A style outside 0..5 only shows up as an
        // offset of 0 for the two switched hosts.
        FLAG_JOTWRITINGSTYLE = in.readInt();
        valvirioDeviceDataBufferSize = in.readInt();
        offsetXMAX = in.readInt();
        offsetYMAX = in.readInt();
        screenPanelHeight = in.readDouble();
        pressureValueMin = in.readInt();
        pressureValueMax = in.readInt();
        // Passing the BandingModel class loader lets the Parcel find that class while
        // unmarshalling. A null written by writeParcelable comes back as null.
        mBandingModel = in.readParcelable(BandingModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled data is not flagged as containing file descriptors.
        return 0;
    }

    /**
     * The write order here is the contract for both readers. Adding, removing or reordering a
     * write without the same change in the Parcel constructor and readFromParcel shifts every
     * later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hostName);
        dest.writeInt(valvirioPenID);
        dest.writeInt(discoveryDistance);
        // true is written as 1 and false as 0, which the readers turn back into booleans by
        // comparing with 0.
        dest.writeByte((byte) (FLAG_OFFSET ? 1 : 0));
        dest.writeByte((byte) (FLAG_PRESSURE ? 1 : 0));
        dest.writeByte((byte) (FLAG_CORRECTION ? 1 : 0));
        dest.writeByte((byte) (FLAG_DEBUG ? 1 : 0));
        dest.writeInt(FLAG_JOTWRITINGSTYLE);
        dest.writeInt(valvirioDeviceDataBufferSize);
        dest.writeInt(offsetXMAX);
        dest.writeInt(offsetYMAX);
        // The only double in the sequence. Reading it with readInt, or moving it, would misalign
        // the two pressure ints that follow.
        dest.writeDouble(screenPanelHeight);
        dest.writeInt(pressureValueMin);
        dest.writeInt(pressureValueMax);
        // Flag 0 writes the nested model with no special handling. A null model is written as a
        // null marker, which readParcelable turns back into null.
        dest.writeParcelable(mBandingModel, 0);
    }

    /**
     * The Android Parcelable machinery looks this field up by name, so it must stay public, static
     * and named CREATOR for unmarshalling to work.
     */
    public static final Creator<ValvirioSDKConfig> CREATOR = new Creator<ValvirioSDKConfig>() {
        @Override
        public ValvirioSDKConfig createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in writeToParcel order.
            return new ValvirioSDKConfig(in);
        }

        @Override
        public ValvirioSDKConfig[] newArray(int size) {
            // Returns an array of the requested size with every element null.
            return new ValvirioSDKConfig[size];
        }
    };

    /**
     * Refills an existing instance from a Parcel in the same order as writeToParcel and the Parcel
     * constructor. Every parcelled field is overwritten, and, as in that constructor, the pen ID
     * is not re-derived from hostName.
     */
    public void readFromParcel(Parcel in) {
        hostName = in.readString();
        valvirioPenID = in.readInt();
        discoveryDistance = in.readInt();
        FLAG_OFFSET = in.readByte() != 0;
        FLAG_PRESSURE = in.readByte() != 0;
        FLAG_CORRECTION = in.readByte() != 0;
        FLAG_DEBUG = in.readByte() != 0;
        FLAG_JOTWRITINGSTYLE = in.readInt();
        valvirioDeviceDataBufferSize = in.readInt();
        offsetXMAX = in.readInt();
        offsetYMAX = in.readInt();
        screenPanelHeight = in.readDouble();
        pressureValueMin = in.readInt();
        pressureValueMax = in.readInt();
        // Replaces any model already held, setting it to null when a null was written.
        mBandingModel = in.readParcelable(BandingModel.class.getClassLoader());
    }
}
