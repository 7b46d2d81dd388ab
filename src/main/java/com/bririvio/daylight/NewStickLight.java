/*
 * Holds the app-side state of one mesh light and turns it into fixed eight-byte command frames. UI
 * code sets the public fields or calls the set...Mode(pos) helpers, which only change state. A
 * send method then packs the relevant fields and passes the frame to the inherited sendCommandMsg
 * for this light's meshAddress. Each frame has an opcode in byte 0, parameters in bytes 1 to 5,
 * the check value in byte 6 and the getCrcValue result in byte 7. Enum settings are sent as their
 * ordinal, so the order of enum constants is part of the frame format.
 */
package com.bririvio.daylight;

import android.content.Context;

public class NewStickLight extends Light {

    public enum EffectMode {
        Candle,
        CopCar,
        Fire,
        Fireworks,
        KTV,
        Lighting,
        SOS,
        Strobe,
        TV,
    }

    public enum GelBrandMode {
        Rosco,
        LeeFilters,
    }

    /**
     * sendCandleMode sends the ordinal, so these go out as 0, 1 and 2. Reordering the constants
     * changes what the light receives.
     */
    public enum CandleMode {
        WarmreL,
        WarmreN,
        WarmreH,
    }

    /**
     * Sent by ordinal from sendCopCarMode, so Single is 0 and Cycle is 5.
     */
    public enum CopCarMode {
        Single,
        Double,
        QuintAll,
        Quint,
        Quad,
        Cycle,
    }

    public enum FireMode {
        WarmreLo,
        WarmreNe,
        WarmreHi,
    }

    public enum FireworksMode {
        Colors,
        White,
        ColorsAndWhite,
    }

    public enum LightingMode {
        LightingDouble,
        LightingTriple,
    }

    public enum TVMode {
        Warmre,
        Neutral,
        Cooler,
    }

    public enum CycleMode {
        SlowCycle,
        FastCycle,
        UserDefine,
    }

    public enum MasterSlaveMode {
        Slave,
        Master,
    }

    /**
     * Ordinals 0 to 4 are sent by sendDimmingCurve and equal the pos index used by
     * setDimmingCurveMode.
     */
    public enum DimmingCurveMode {
        Transient,
        Linear,
        Exponential,
        Logarithmic,
        SCurve,
    }

    /**
     * Ordinals 0 to 6 are sent by sendDisplayAutoLock and equal the pos index used by
     * setDisplayAutoLockMode.
     */
    public enum DisplayAutoLockMode {
        ThirtySeconds,
        OneMinute,
        TwoMinutes,
        ThreeMinutes,
        FourMinutes,
        FiveMinutes,
        Never,
    }

    /**
     * Written into byte 6 of every frame sent below, before the CRC is computed.
     */
    public final int NewStickLightCheckValue = 0xA0; // 新产品检测值

    /**
     * No method in this class clamps fields against these limits. Each send casts values to a
     * byte, so a value above 255 in a one-byte slot keeps only its low eight bits.
     */
    public final int NewBaseWarmValue = 0x00; // base warm
    public final int NewWarmIntervalValue = 25; // warm interval
    public final int MaxGMValue = 200; // max gm
    public final int MaxHueValue = 360; // max hue
    public final int MaxSatValue = 100; // max sat
    public final int MaxRedValue = 255; // max red
    public final int MaxGreenValue = 255; // max green
    public final int MaxBlueValue = 255; // max blue
    public final int MaxWhiteValue = 255; // max white
    public final int MaxXValue = 999; // max x
    public final int MaxYValue = 999; // max y

    public final int CycleTimeBaseValue = 20; // cycle time base
    public final int CycleTimeMaxValue = 160; // cycle time max
    public final int DmxAddDBaseValue = 1; // dmxAddD base
    public final int DmxAddDMaxValue = 512; // dmxAddD max
    public final int FrequencyFBaseValue = 1; // frequencyF base
    public final int FrequencyFMaxValue = 30; // frequencyF max
    public final int FadeTimeMaxValue = 50;
    public final int CandleSpdMaxValue = 120; // candle spd max value
    public final int FireSpdMaxValue = 180; // fire spd max value
    public final int FireworksSpdBaseValue = 5; // fireworks spd base value
    public final int FireworksSpdMaxValue = 100; // fireworks spd max value
    public final int KtvCVarietyBaseValue = 1; // ktv c variety base value
    public final int KtvCVarietyMaxValue = 8; // ktv c variety max value
    public final int KtvSpdMaxValue = 120; // ktv spd max value
    public final int StrobeSpdMaxValue = 25; // strobe spd max value
    public final int StrobeSpdBaseValue = 1; // strobe spd base value
    public final int TVSpdMaxValue = 24; // tv spd max value
    public final int TVSpdBaseValue = 4; // tv spd base value


    /**
     * currentWarmValue is sent as two bytes, low byte first, so unlike most fields it may exceed
     * 255.
     */
    public int minWarmValue;
    public int maxWarmValue;
    public int currentWarmValue;
    public int gmValue;
    public int hueValue;
    public int satValue;
    public int redValue;
    public int greenValue;
    public int blueValue;
    public int whiteValue;
    public int xValue;
    public int yValue;

    /**
     * gelBrand is the number within the chosen brand. sendGel adds 20 to it for any brand other
     * than Rosco.
     */
    public GelBrandMode gelBrandMode;
    public int gelBrand;

    public boolean isEffectOn;
    public EffectMode effectMode;
    public CandleMode candleMode;
    public int candleSpd;
    public CopCarMode copCarMode;
    public FireMode fireMode;
    public int fireSpd;
    public FireworksMode fireworksMode;
    public int fireworksSpd;
    /**
     * sendKtvMode sends this value multiplied by three.
     */
    public int cVariety;
    public int ktvSpd;
    public LightingMode lightingMode;
    public int strobeSpd;
    public TVMode tvMode;
    public int tvSpd;

    public CycleMode cycleMode;
    public int cycleTime;

    public MasterSlaveMode masterSlaveMode;
    public int masterSlaveM;
    /**
     * A value of 0 reads as off in isDmxAddDOff. The address is sent as two bytes, so values up to
     * 512 survive.
     */
    public int dmxAddD;
    public int dmxMode;
    public int frequencyF;
    public DimmingCurveMode dimmingCurveMode;
    /**
     * sendDimmingCurve sends this value multiplied by five.
     */
    public int fadeTime;
    public DisplayAutoLockMode displayAutoLockMode;

    /**
     * Sets defaults only; nothing is sent until a send method runs. brightness and meshAddress are
     * inherited fields.
     */
    public NewStickLight(int meshAddress) {

        this.meshAddress = meshAddress;

        brightness = 100;
        minWarmValue = 100;
        maxWarmValue = 400;
        currentWarmValue = 220;
        gmValue = 100;
        hueValue = 360;
        satValue = 100;
        redValue = 0;
        greenValue = 0;
        blueValue = 0;
        whiteValue = 0;
        xValue = 274;
        yValue = 358;

        gelBrandMode = GelBrandMode.Rosco;
        gelBrand = 14;

        isEffectOn = false;
        effectMode = EffectMode.Candle;
        candleMode = CandleMode.WarmreN;
        candleSpd = 60;
        copCarMode = CopCarMode.Double;
        fireMode = FireMode.WarmreNe;
        fireSpd = 90;
        fireworksMode = FireworksMode.Colors;
        fireworksSpd = 20;
        cVariety = 3;
        ktvSpd = 60;
        lightingMode = LightingMode.LightingDouble;
        strobeSpd = 4;
        tvMode = TVMode.Warmre;
        tvSpd = 12;

        cycleMode = CycleMode.SlowCycle;
        cycleTime = 80;

        masterSlaveMode = MasterSlaveMode.Master;
        masterSlaveM = 0;
        dmxAddD = 0;
        dmxMode = 0;
        frequencyF = 20;
        dimmingCurveMode = DimmingCurveMode.Transient;
        fadeTime = 1;
        displayAutoLockMode = DisplayAutoLockMode.Never;
    }

    /**
     * Always uses the bi-color frame, whatever mode was last active. It also overwrites the stored
     * brightness, so later sends of any mode carry 100.
     */
    @Override
    public void powerOn() {
        brightness = 100;
        sendBiColor();
    }

    @Override
    public void powerOff() {
        brightness = 0;
        sendBiColor();
    }

    /**
     * Maps a UI preset index to a warm value without sending anything. pos 0 takes minWarmValue
     * (100 by default) and 1 to 4 take fixed steps. 5 or any other index, negative ones included,
     * takes maxWarmValue (400 by default). Call sendBiColor to apply the result.
     */
    public void setCctMode(int pos) {
        switch (pos) {
            case 0: {
                currentWarmValue = minWarmValue;
                break;
            }
            case 1: {
                currentWarmValue = 128;
                break;
            }
            case 2: {
                currentWarmValue = 180;
                break;
            }
            case 3: {
                currentWarmValue = 224;
                break;
            }
            case 4: {
                currentWarmValue = 260;
                break;
            }
            case 5:
            default:
                currentWarmValue = maxWarmValue;
                break;
        }
    }

    /**
     * Maps a preset index to hueValue without sending. pos 0 gives 360 rather than 0, and any
     * unlisted index falls to 300.
     */
    public void setHueStableColor(int pos) {
        switch (pos) {
            case 0: {
                hueValue = 360;
                break;
            }
            case 1: {
                hueValue = 30;
                break;
            }
            case 2: {
                hueValue = 60;
                break;
            }
            case 3: {
                hueValue = 120;
                break;
            }
            case 4: {
                hueValue = 240;
                break;
            }
            case 5: {
                hueValue = 180;
                break;
            }
            case 6:
            default:
                hueValue = 300;
                break;
        }
    }

    /**
     * Copies one preset from the shared ApplicationData tables and leaves whiteValue unchanged.
     * pos must be a valid index into all three arrays, or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public void setRgbStableMode(int pos) {
        redValue = ApplicationData.getSingleton().redStableModes[pos];
        greenValue = ApplicationData.getSingleton().greenStableModes[pos];
        blueValue = ApplicationData.getSingleton().blueStableModes[pos];
    }

    /**
     * Builds the label from the localized intensity string. For example, brightness 75 gives that
     * string followed by ": 75%".
     */
    public String getShowBrightnessValue(Context activity) {
        return activity.getString(R.string.intensity) + ": " + brightness + "%";
    }

    public boolean isDmxAddDOff() {
        return dmxAddD == 0;
    }

    /**
     * pos 0 to 3 map in order, and 4 or any other value falls to SCurve.
     */
    public void setDimmingCurveMode(int pos) {
        switch (pos) {
            case 0: {
                dimmingCurveMode = DimmingCurveMode.Transient;
                break;
            }
            case 1: {
                dimmingCurveMode = DimmingCurveMode.Linear;
                break;
            }
            case 2: {
                dimmingCurveMode = DimmingCurveMode.Exponential;
                break;
            }
            case 3: {
                dimmingCurveMode = DimmingCurveMode.Logarithmic;
                break;
            }
            case 4:
            default:
                dimmingCurveMode = DimmingCurveMode.SCurve;
                break;
        }
    }

    /**
     * pos 0 to 5 map in order to the timed locks, and 6 or any other value means Never.
     */
    public void setDisplayAutoLockMode(int pos) {
        switch (pos) {
            case 0: {
                displayAutoLockMode = DisplayAutoLockMode.ThirtySeconds;
                break;
            }
            case 1: {
                displayAutoLockMode = DisplayAutoLockMode.OneMinute;
                break;
            }
            case 2: {
                displayAutoLockMode = DisplayAutoLockMode.TwoMinutes;
                break;
            }
            case 3: {
                displayAutoLockMode = DisplayAutoLockMode.ThreeMinutes;
                break;
            }
            case 4: {
                displayAutoLockMode = DisplayAutoLockMode.FourMinutes;
                break;
            }
            case 5: {
                displayAutoLockMode = DisplayAutoLockMode.FiveMinutes;
                break;
            }
            case 6:
            default:
                displayAutoLockMode = DisplayAutoLockMode.Never;
                break;
        }
    }

    /**
     * Opcode 0x00. The warm value is split low byte then high: the default 220 gives 0xDC, 0x00,
     * and 400 gives 0x90, 0x01. Byte 5 stays zero.
     */
    public void sendBiColor() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x00;
        byteArray[1] = (byte) brightness;
        byteArray[2] = (byte) (currentWarmValue & 0xFF);
        byteArray[3] = (byte) (currentWarmValue >> 8);
        byteArray[4] = (byte) gmValue;
        for (int i = 5; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        // getCrcValue receives the whole array while byte 7 is still 0. Every send method
        // therefore fills bytes 0 to 6 before this call and stores the result last.
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Opcode 0x01. Hue is sent low byte first, so 360 becomes 0x68, 0x01, and saturation takes one
     * byte.
     */
    public void sendHue() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x01;
        byteArray[1] = (byte) brightness;
        byteArray[2] = (byte) (hueValue & 0xFF);
        byteArray[3] = (byte) (hueValue >> 8);
        byteArray[4] = (byte) satValue;
        for (int i = 5; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Opcode 0x02 carries no brightness. Bytes 1 to 4 hold red, green, blue and white, each cut to
     * eight bits.
     */
    public void sendRgb() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x02;
        byteArray[1] = (byte) redValue;
        byteArray[2] = (byte) greenValue;
        byteArray[3] = (byte) blueValue;
        byteArray[4] = (byte) whiteValue;
        for (int i = 5; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Opcode 0x03 uses all five parameter bytes. The defaults x 274 and y 358 become 0x12, 0x01
     * and 0x66, 0x01.
     */
    public void sendCie() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x03;
        byteArray[1] = (byte) brightness;
        byteArray[2] = (byte) (xValue & 0xFF);
        byteArray[3] = (byte) (xValue >> 8);
        byteArray[4] = (byte) (yValue & 0xFF);
        byteArray[5] = (byte) (yValue >> 8);
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    public void sendGel() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x04;
        byteArray[1] = (byte) brightness;
        // Rosco numbers are sent as they are. Any other mode, null included, adds 20, so gel 14
        // goes out as 14 or 34.
        if (gelBrandMode == GelBrandMode.Rosco) {
            byteArray[2] = (byte) gelBrand;
        } else {
            byteArray[2] = (byte) (gelBrand + 20);
        }
        for (int i = 3; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Opcode 0x05 with every parameter byte zero.
     */
    public void sendStopFlash() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x05;
        for (int i = 1; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Opcode 0x06 with brightness, mode ordinal and speed (default 60) in bytes 1 to 3.
     */
    public void sendCandleMode() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x06;
        byteArray[1] = (byte) brightness;
        // ordinal() throws NullPointerException if candleMode is null. The same holds for every
        // enum field sent below.
        byteArray[2] = (byte) candleMode.ordinal();
        byteArray[3] = (byte) candleSpd;
        for (int i = 4; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Opcode 0x07 sends brightness and pattern only, with no speed byte.
     */
    public void sendCopCarMode() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x07;
        byteArray[1] = (byte) brightness;
        byteArray[2] = (byte) copCarMode.ordinal();
        for (int i = 3; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Same layout as the candle frame, under opcode 0x08.
     */
    public void sendFireMode() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x08;
        byteArray[1] = (byte) brightness;
        byteArray[2] = (byte) fireMode.ordinal();
        byteArray[3] = (byte) fireSpd;
        for (int i = 4; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Same layout again under opcode 0x09. The default speed is 20.
     */
    public void sendFireworksMode() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x09;
        byteArray[1] = (byte) brightness;
        byteArray[2] = (byte) fireworksMode.ordinal();
        byteArray[3] = (byte) fireworksSpd;
        for (int i = 4; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    public void sendKtvMode() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x0B;
        byteArray[1] = (byte) brightness;
        // Default 3 sends 9, and the maximum of 8 sends 24.
        byteArray[2] = (byte) (cVariety * 3);
        byteArray[3] = (byte) ktvSpd;
        for (int i = 4; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    public void sendLightingMode() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x0C;
        byteArray[1] = (byte) brightness;
        byteArray[2] = (byte) lightingMode.ordinal();
        for (int i = 3; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Opcode 0x0D carries only brightness.
     */
    public void sendSosMode() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x0D;
        byteArray[1] = (byte) brightness;
        for (int i = 2; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    public void sendStrobeMode() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x0E;
        byteArray[1] = (byte) brightness;
        // Strobe speed sits in byte 2, not byte 3 as in the other speed effects.
        byteArray[2] = (byte) strobeSpd;
        for (int i = 3; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Same layout as candle under opcode 0x0F. The default speed is 12.
     */
    public void sendTVMode() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x0F;
        byteArray[1] = (byte) brightness;
        byteArray[2] = (byte) tvMode.ordinal();
        byteArray[3] = (byte) tvSpd;
        for (int i = 4; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Opcode 0x10 with all parameters zero.
     */
    public void sendStopCycle() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x10;
        for (int i = 1; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    public void sendCycle() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x11;
        byteArray[1] = (byte) brightness;
        // Reuses satValue from the hue setting, so changing saturation for hue also changes what
        // the cycle frame sends. The mode ordinal and cycleTime (default 80) follow.
        byteArray[2] = (byte) satValue;
        byteArray[3] = (byte) cycleMode.ordinal();
        byteArray[4] = (byte) cycleTime;
        for (int i = 5; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    public void sendMasterSlave() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x12;
        // Slave is sent as 0 and Master as 1.
        byteArray[1] = (byte) masterSlaveMode.ordinal();
        byteArray[2] = (byte) masterSlaveM;
        for (int i = 3; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Address low byte then high, then dmxMode: address 512 gives 0x00, 0x02.
     */
    public void sendDmxAddD() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x14;
        byteArray[1] = (byte) (dmxAddD & 0xFF);
        byteArray[2] = (byte) (dmxAddD >> 8);
        byteArray[3] = (byte) dmxMode;
        for (int i = 4; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    public void sendFrequencyF() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x15;
        // One byte. The default is 20.
        byteArray[1] = (byte) frequencyF;
        for (int i = 2; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    public void sendDimmingCurve() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x16;
        byteArray[1] = (byte) dimmingCurveMode.ordinal();
        // Computed in double and truncated, this equals fadeTime times 5. The value 1 gives 5, and
        // 50 gives 250, stored as the byte pattern 0xFA.
        byteArray[2] = (byte) (fadeTime * 0.5 * 10);
        for (int i = 3; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Takes the state as an argument rather than a field: 1 for on, 0 for off.
     */
    public void sendBuzzer(boolean isOn) {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x17;
        byteArray[1] = (byte) (isOn ? 1 : 0);
        for (int i = 2; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    public void sendDisplayAutoLock() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x18;
        // Sends 0 for thirty seconds through 6 for never.
        byteArray[1] = (byte) displayAutoLockMode.ordinal();
        for (int i = 2; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }

    /**
     * Opcode 0x19 with no parameters. None of this object's fields are reset.
     */
    public void sendFactoryReset() {
        byte[] byteArray = new byte[8];
        byteArray[0] = 0x19;
        for (int i = 1; i < 6; i++) {
            byteArray[i] = 0x00;
        }
        byteArray[6] = (byte) NewStickLightCheckValue;
        byteArray[7] = (byte) getCrcValue(byteArray);
        sendCommandMsg(meshAddress, byteArray);
    }
}
