/*
 * Holds the state of one light reached by its mesh address and turns that state into 8-byte
 * command frames. Public fields and the small setters hold brightness, warmth, effect parameters
 * and device settings. Each send method then builds a fresh frame from them: byte 0 is a command
 * number (0 for bi-colour, 1 to stop, 2 to 16 for effects, 17 to 22 for device settings), and
 * bytes 1 to 5 carry parameters or zero. Byte 6 is the fixed value and byte 7 comes from
 * getCrcValue, then sendCommandMsg sends the frame. Fields are read only at send time, so callers
 * update them first and then call the matching send method.
 */
package com.bririvio.daylight;

import android.content.Context;

import java.util.Arrays;

public class SunLight extends Light {

    public final static int SunLightBaseBrightness = 14;
    /**
     * This is written into byte 6 of every frame before the CRC is computed.
     */
    public final int SunLightCheckValue = 0xA1;
    public final int NewBaseWarmValue = 2800;
    public final int NewWarmIntervalValue = 100;

    public final int IntCycleSpeedMaxValue = 0x1e;
    public final int IntCycleSpeedBaseValue = 2;

    /**
     * No send method clamps to these bounds; every field is cast straight to one byte, so a value
     * of 300 would go out as 300 & 0xFF = 44, and keeping values in range is up to the code that
     * sets them.
     */
    public final int StrobeIntervalMaxValue = 100;
    public final int StrobeIntervalBaseValue = 1;
    public final int StrobeIntRatioMaxValue = 100;

    public final int PulseSpeedMaxValue = 255;
    public final int PulseSpeedBaseValue = 1;

    public final int LightingIntervalTimeMaxValue = 60;
    public final int LightingIntervalTimeBaseValue = 1;
    public final int TVSpeedMaxValue = 100;
    public final int TVSpeedBaseValue = 1;
    public final int PaparazziMaxValue = 100;
    public final int PaparazziBaseValue = 1;
    public final int CandleFireSpeedMaxValue = 100;
    public final int CandleFireSpeedBaseValue = 1;
    public final int BadBulbStrengthMaxValue = 100;
    public final int BadBulbStrengthBaseValue = 1;
    public final int BadBulbSpeedMaxValue = 100;
    public final int BadBulbSpeedBaseValue = 1;
    public final int FireworkSpeedMaxValue = 100;
    public final int FireworkSpeedBaseValue = 1;
    public final int FireworkDecayMaxValue = 100;
    public final int FireworkDecayBaseValue = 1;
    public final int ExplosionSpeedMaxValue = 100;
    public final int ExplosionSpeedBaseValue = 1;
    public final int ExplosionDecayMaxValue = 100;
    public final int ExplosionDecayBaseValue = 1;
    public final int WeldingSpeedMaxValue = 100;
    public final int WeldingSpeedBaseValue = 1;
    public final int DmxAddDBaseValue = 1;
    public final int DmxAddDMaxValue = 512;

    /**
     * The constructor sets this range to 0 through 37, and setCctMode picks currentWarmValue from
     * inside it.
     */
    public int minWarmValue;
    public int maxWarmValue;
    public int currentWarmValue;
    public boolean isEffectOn;
    public SunEffectMode effectMode;
    public int intCycleBrightness = 0;
    public int intCycleSpeed = 10;
    public int strobeInterval = 20;
    public int strobeIntRatio = 100;
    public int pulseSpeed = 100;
    public LightingStartMode lightingStartMode = LightingStartMode.Auto;
    public int lightingIntervalStartTime = 2;
    public int lightingIntervalEndTime = 10;
    public int tvBrightness = 100;
    public int tvSpeed = 4;
    public int paparazziSpeed = 4;
    public int candleFireBrightness = 100;
    public int candleFireSpeed = 4;
    public int badBulbStrength = 10;
    public int badBulbSpeed = 10;
    public int fireworkSpeed = 2;
    public int fireworkDecay = 5;
    public int explosionSpeed = 2;
    public int explosionDecay = 5;
    public ExplosionStartMode explosionStartMode = ExplosionStartMode.ExplosionAuto;
    public WeldingStartMode weldingStartMode = WeldingStartMode.WeldingAuto;
    public int weldingBrightness = 0;
    public int weldingSpeed = 2;
    /**
     * 0 means DMX addressing is off, as isDmxAddDOff reports; nonzero values up to 512 need the
     * two bytes sendDmxAddD writes.
     */
    public int dmxAddD = 0;
    public boolean isFanAlwaysOpen = false;

    /**
     * The ordinal of this value, not the int given to setDisplayAutoLockMode, is what
     * sendDisplayAutoLock puts on the wire.
     */
    public SunDisplayAutoLockMode displayAutoLockMode = SunDisplayAutoLockMode.SunNever;

    /**
     * The mesh address fixed here is the destination of every send method; the light starts at
     * brightness 100 and the top warm value 37, with effects off and IntCycle chosen.
     */
    public SunLight(int meshAddress) {
        super();
        this.meshAddress = meshAddress;

        brightness = 100;
        minWarmValue = 0;
        maxWarmValue = 37;
        currentWarmValue = maxWarmValue;
        isEffectOn = false;
        effectMode = SunEffectMode.IntCycle;

    }

    public enum SunEffectMode {
        IntCycle, Strobe, Pulse, Lighting, TV, Paparazzi, Candle_Fire, BadBulb, Firework, Explosion, Welding, Sos
    }


    /**
     * Only updates the field; nothing is sent until sendBiColor is called. For example, mode 2
     * gives 12, mode 0 gives minWarmValue (0), and any mode outside 0 to 4 gives maxWarmValue
     * (37).
     */
    public void setCctMode(int mode) {

        switch (mode) {
            case 0:
                currentWarmValue = minWarmValue;
                break;
            case 1:
                currentWarmValue = 4;
                break;
            case 2:
                currentWarmValue = 12;
                break;
            case 3:
                currentWarmValue = 22;
                break;
            case 4:
                currentWarmValue = 28;
                break;
            default:
                currentWarmValue = maxWarmValue;
                break;
        }
    }

    public String getShowBrightnessValue(Context context) {
        // Builds a label such as "<sun_intensity text>: 75%" from the localized string and the
        // stored brightness.
        return context.getString(R.string.sun_intensity) + ": " + brightness + "%";
    }

    public boolean isDmxAddDOff() {
        return dmxAddD == 0;
    }


    /**
     * Inputs 0 to 3 and 5 pick a timeout and anything else gives SunNever;
     * setDisplayAutoLockMode(5) stores SunFiveMinutes, whose ordinal 4 is what sendDisplayAutoLock
     * later writes.
     */
    public void setDisplayAutoLockMode(int mode) {
        switch (mode) {
            case 0:
                displayAutoLockMode = SunDisplayAutoLockMode.SunThirtySeconds;
                break;
            case 1:
                displayAutoLockMode = SunDisplayAutoLockMode.SunOneMinute;
                break;
            case 2:
                displayAutoLockMode = SunDisplayAutoLockMode.SunTwoMinutes;
                break;
            case 3:
                displayAutoLockMode = SunDisplayAutoLockMode.SunThreeMinutes;
                break;
            case 5:
                displayAutoLockMode = SunDisplayAutoLockMode.SunFiveMinutes;
                break;
            default:
                displayAutoLockMode = SunDisplayAutoLockMode.SunNever;
                break;
        }
    }

    public void sendBiColor() {
        // With brightness 100 and warm value 37 the frame is {0, 100, 37, 0, 0, 0, 0xA1, crc}.
        byte[] bytes = new byte[8];
        bytes[0] = 0;
        bytes[1] = (byte) brightness;
        // warm value as little-endian 16 bit
        bytes[2] = (byte) (currentWarmValue & 0xFF);
        // A warm value of 300 would split into 44 in byte 2 and 1 in byte 3.
        bytes[3] = (byte) (currentWarmValue >> 8);
        // A new byte array is already all zeros in Java, so these loops only make the unused bytes
        // explicit in every send method.
        for (int i = 4; i < 6; i++) {
            bytes[i] = 0;
        }

        bytes[6] = (byte) SunLightCheckValue;
        // When getCrcValue is called, bytes 0 to 6 are filled and byte 7 is still zero.
        bytes[7] = (byte) getCrcValue(bytes);
        // Arrays.toString prints signed bytes, so 0xA1 shows as -95 and a brightness above 127
        // shows as a negative number.
        System.out.println("发送的命令是" + Arrays.toString(bytes));
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendIntCycleMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 2;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) intCycleBrightness;
        bytes[3] = (byte) intCycleSpeed;
        for (int i = 4; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendStrobeMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 3;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) strobeInterval;
        bytes[3] = (byte) strobeIntRatio;
        for (int i = 4; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    /**
     * pulseSpeed may reach 255, which keeps its bit pattern in the byte even though Java reads it
     * back as -1.
     */
    public void sendPulseMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 4;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) pulseSpeed;
        for (int i = 3; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    /**
     * Auto and manual lighting use different command numbers; lightingStartMode is not read here,
     * so the caller picks which of the two methods to call.
     */
    public void sendLightingAutoMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 5;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) lightingIntervalStartTime;
        bytes[3] = (byte) lightingIntervalEndTime;
        for (int i = 4; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    /**
     * Manual lighting carries only brightness, leaving bytes 2 to 5 zero.
     */
    public void sendLightingManualMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 6;
        bytes[1] = (byte) brightness;

        for (int i = 2; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendTVMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 7;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) tvBrightness;
        bytes[3] = (byte) tvSpeed;
        for (int i = 4; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendPaparazziMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 8;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) paparazziSpeed;
        for (int i = 3; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendCandleFireMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 9;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) candleFireBrightness;
        bytes[3] = (byte) candleFireSpeed;
        for (int i = 4; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendBadBulbMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 10;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) badBulbStrength;
        bytes[3] = (byte) badBulbSpeed;
        for (int i = 4; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendFireworkMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 11;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) fireworkSpeed;
        bytes[3] = (byte) fireworkDecay;
        for (int i = 4; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendExplosionAutoMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 12;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) explosionSpeed;
        bytes[3] = (byte) explosionDecay;
        for (int i = 4; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    /**
     * Unlike the auto frame, this one carries explosionDecay in byte 2 and no speed.
     */
    public void sendExplosionManualMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 13;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) explosionDecay;

        for (int i = 3; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendWeldingAutoMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 14;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) weldingBrightness;
        bytes[3] = (byte) weldingSpeed;

        for (int i = 4; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    /**
     * Manual welding carries weldingBrightness but not weldingSpeed.
     */
    public void sendWeldingManualMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 15;
        bytes[1] = (byte) brightness;
        bytes[2] = (byte) weldingBrightness;

        for (int i = 3; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendSosMode() {
        byte[] bytes = new byte[8];
        bytes[0] = 16;
        bytes[1] = (byte) brightness;
        for (int i = 2; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    /**
     * Stopping sends no brightness; bytes 1 to 5 are zero and only the command number and the
     * check bytes differ from an empty frame.
     */
    public void sendStopEffect() {
        byte[] bytes = new byte[8];
        bytes[0] = 1;
        for (int i = 1; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    /**
     * The flag is encoded as 1 for true and 0 for false in byte 1, the same scheme sendFan and
     * sendBuzzer use.
     */
    public void sendRotateScreen(boolean isRotate) {
        byte[] bytes = new byte[8];
        bytes[0] = 17;
        if (isRotate) {
            bytes[1] = 1;
        } else {
            bytes[1] = 0;
        }

        for (int i = 2; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    /**
     * Sends the address little-endian across bytes 1 and 2: 512 goes out as 0 and 2, and 300 as 44
     * and 1.
     */
    public void sendDmxAddD() {
        byte[] bytes = new byte[8];
        bytes[0] = 18;
        bytes[1] = (byte) (dmxAddD & 0xFF);
        bytes[2] = (byte) (dmxAddD >> 8);
        for (int i = 3; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendFan(boolean isAlwaysOpen) {
        byte[] bytes = new byte[8];
        bytes[0] = 19;
        if (isAlwaysOpen) {
            bytes[1] = 1;
        } else {
            bytes[1] = 0;
        }
        for (int i = 2; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendBuzzer(boolean isOpen){
        byte bytes[] = new byte[8];
        bytes[0] = 20;
        if (isOpen){
            bytes[1] = 1;
        }else {
            bytes[1] = 0;
        }
        for (int i = 2;i<6;i++){
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendDisplayAutoLock() {
        byte[] bytes = new byte[8];
        bytes[0] = 21;
        // Reordering the SunDisplayAutoLockMode constants would change the byte sent for the same
        // setting, since this reads ordinal(): SunThirtySeconds gives 0 and SunNever gives 5.
        bytes[1] = (byte) (displayAutoLockMode.ordinal() & 0xFF);
        for (int i = 2; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    public void sendFactoryReset() {
        byte[] bytes = new byte[8];
        bytes[0] = 22;
        for (int i = 1; i < 6; i++) {
            bytes[i] = 0;
        }
        bytes[6] = (byte) SunLightCheckValue;
        bytes[7] = (byte) getCrcValue(bytes);
        sendCommandMsg(meshAddress, bytes);
    }

    @Override
    public void powerOn() {
        // Overwrites the stored brightness, so powerOn returns to 100 rather than to any level set
        // before powerOff, and the frame reuses the current warm value.
        brightness = 100;
        sendBiColor();
    }

    @Override
    public void powerOff() {
        // The power change is sent as a bi-colour frame with brightness 0, not as a separate
        // command.
        brightness = 0;
        sendBiColor();
    }

    public enum LightingStartMode {
        Auto, Manual
    }


    public enum ExplosionStartMode {
        ExplosionAuto, ExplosionManual
    }

    public enum WeldingStartMode {
        WeldingAuto, WeldingManual
    }

    public enum SunDisplayAutoLockMode {
        SunThirtySeconds, SunOneMinute, SunTwoMinutes, SunThreeMinutes, SunFiveMinutes, SunNever
    }


}
