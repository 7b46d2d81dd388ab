/*
 * Holds a light's state in public fields (brightness, warm step, RGB, hue, flash, loop and DMX
 * values, and a speaker flag) and sends that state as 8-byte command frames. The constructor picks
 * a warm range and six preset warm steps from the mesh address. Each send method fills the frame
 * with brightness, then its mode bytes, then a check byte equal to 255 minus the sum of the
 * earlier bytes, and passes it to sendCommandMsg with this light's meshAddress. Setters such as
 * setCctMode and setRgbStableMode only change fields, so a send call must follow them.
 */
package com.bririvio.daylight;

import android.content.Context;

import java.util.ArrayList;

public class StickLight extends Light {
    // CCT
    private ArrayList<Integer> cctMode;
    /**
     * Counts warm steps of WarmIntervalValue above BaseWarmValue, so 0 means 2800K and 37 means
     * 6500K.
     */
    public int currentWarmValue;

    // RGB
    public int currentRedValue;
    public int currentGreenValue;
    public int currentBlueValue;

    // HSI
    public int currentHueValue;

    public int currentFlashMode;
    public int currentFlashThirdModeValue;

    public int currentLoopMode;
    public int currentLoopThirdModeValue;

    public int currentDmxValue;

    public int minWarmValue;
    public int maxWarmValue;
    public boolean isSpeakerOpen;

    /**
     * The all-lights address and addresses up to 99 get warm steps 0 to 37 (2800K to 6500K).
     * Addresses 101 to 199, and every other address including 100, get steps 4 to 28 (3200K to
     * 5600K). Each light starts at its warmest step, full brightness, white RGB and hue 360.
     */
    public StickLight(int meshAddress) {
        cctMode = new ArrayList<>();
        this.minWarmValue = 0;
        this.maxWarmValue = 0;

        this.meshAddress = meshAddress;
        if (isAllLight() || isPanelLight()) {
            this.minWarmValue = 0;
            this.maxWarmValue = 37;
            initPanelLightCctModeValue();
        } else if (isRingLight()) {
            this.minWarmValue = 4;
            this.maxWarmValue = 28;
            initRingLightCctModeValue();
        } else {
            this.minWarmValue = 4;
            this.maxWarmValue = 28;
            initRingLightCctModeValue();
        }

        this.currentWarmValue = this.maxWarmValue;
        this.brightness = 100;
        this.currentRedValue = 255;
        this.currentGreenValue = 255;
        this.currentBlueValue = 255;
        this.currentHueValue = 360;
        this.currentFlashMode = 0;
        this.currentFlashThirdModeValue = 10;
        this.currentLoopMode = 0;
        this.currentLoopThirdModeValue = 2;
        this.currentDmxValue = 0;
        this.isSpeakerOpen = true;
    }

    /**
     * These are codes and values passed as mode and modeValue to sendFlashMode.
     */
    public final int BaseWarmValue = 2800;
    public final int WarmIntervalValue = 100;
    public final int RedMaxValue = 255;
    public final int GreenMaxValue = 255;
    public final int BlueMaxValue = 255;
    public final int HueMaxValue = 360;
    public final int FlashCloseMode = 0;
    public final int FlashModeCloseValue = 0;
    public final int FlashFirstMode = 0xc;
    public final int FlashFirstModeValue = 0x19;
    public final int FlashSecondMode = 0xd;
    public final int FlashSecondModeValue = 0x64;
    public final int FlashThirdMode = 0x32;
    public final int FlashThirdModeMinValue = 0xa;
    public final int FlashThirdModeMaxValue = 0x258;
    public final int FlashThirdModeBaseValue = 0x800;
    public final int SosMode = 0xe;
    public final int SosModeValue = 1;
    public final int LmFirstMode = 0xf;
    public final int LmFirstModeValue = 1;
    public final int LmSecondMode = 0x10;
    public final int LmSecondModeValue = 1;
    public final int LoopCloseMode = 0;
    public final int LoopCloseModeValue = 0;
    public final int LoopFirstMode = 0x11;
    public final int LoopFirstModeValue = 0xc;
    public final int LoopSecondMode = 0x12;
    public final int LoopSecondModeValue = 4;
    public final int LoopThirdMode = 0x13;
    public final int LoopThirdModeMinValue = 2;
    public final int LoopThirdModeMaxValue = 0x10;
    public final int Speaker = 0x14;
    public final int SpeakerOpenValue = 1;
    public final int SpeakerCloseValue = 0;
    public final int DmxMinValue = 0;
    public final int DmxMaxValue = 511;

    public boolean isAllLight() {
        return AllLightAddress == meshAddress;
    }

    public boolean isPanelLight() {
        // Is true for every address of 99 or below, including zero and negative values.
        return meshAddress <= 99;
    }

    private void initPanelLightCctModeValue() {
        cctMode.add(0);
        cctMode.add(4);
        cctMode.add(12);
        cctMode.add(22);
        cctMode.add(28);
        cctMode.add(37);
    }

    public boolean isRingLight() {
        return (meshAddress >= 101) && (meshAddress <= 199);
    }

    private void initRingLightCctModeValue() {
        cctMode.add(4);
        cctMode.add(7);
        cctMode.add(12);
        cctMode.add(17);
        cctMode.add(22);
        cctMode.add(28);
    }

    /**
     * For example, a panel light at index 3 has step 22, giving 2800 + 22 * 100 = 5000K. The index
     * must be from 0 to 5, or the list get throws.
     */
    public String getCctModeDescription(int index) {
        return BaseWarmValue + cctMode.get(index) * WarmIntervalValue + "K";
    }

   /**
    * Changes only the field, so sendBiColor must follow for the light to change.
    */
   public void setCctMode(int index) {
        currentWarmValue = cctMode.get(index);
    }

    /**
     * Bytes 0 to 2 carry brightness, warm step times 4, and the check byte, and the rest stay
     * zero. For example, brightness 100 and step 37 send 100, 148 and 7.
     */
    public void sendBiColor() {
        byte[] commandMsg = new byte[8];
        commandMsg[0] = (byte) brightness;
        commandMsg[1] = (byte) (currentWarmValue * 4);
        commandMsg[2] = (byte) getBiColorCrcValue();
        sendCommandMsg(meshAddress, commandMsg);
    }

    /**
     * Has no wrap loop, but a negative result still reaches the frame as its low 8 bits through
     * the byte cast, which equals adding 256. For example, brightness 100 and step 28 give 255 -
     * 100 - 112 = 43.
     */
    private int getBiColorCrcValue() {
        return 255 - brightness - currentWarmValue * 4;
    }

    public void sendHue() {
        byte[] commandMsg = new byte[8];
        commandMsg[0] = (byte) brightness;
        // Splits the hue into a high and a low byte, so 360 becomes 1 and 104.
        commandMsg[1] = (byte) (currentHueValue >> 8);
        commandMsg[2] = (byte) (currentHueValue & 0xff);
        commandMsg[3] = (byte) getHueCrcValue();
        sendCommandMsg(meshAddress, commandMsg);
    }

    private int getHueCrcValue() {
        // For example, brightness 100 and hue 360 give 255 - 100 - 104 - 1 = 50.
        int crcValue = 255 - brightness - (currentHueValue & 0xff) - (currentHueValue >> 8);
        while (crcValue < 0) {
            crcValue = crcValue + 0xff + 1;
        }
        return crcValue;
    }

    /**
     * Copies preset RGB values by index from ApplicationData's arrays, and sendRgb must then be
     * called to send them.
     */
    public void setRgbStableMode(int index) {
        currentRedValue = ApplicationData.getSingleton().redStableModes[index];
        currentGreenValue = ApplicationData.getSingleton().greenStableModes[index];
        currentBlueValue = ApplicationData.getSingleton().blueStableModes[index];
    }

    public void sendRgb() {
        byte[] commandMsg = new byte[8];
        commandMsg[0] = (byte) brightness;
        commandMsg[1] = (byte) currentRedValue;
        commandMsg[2] = (byte) currentGreenValue;
        commandMsg[3] = (byte) currentBlueValue;
        commandMsg[4] = (byte) getRgbCrcValue();
        sendCommandMsg(meshAddress, commandMsg);
    }

    private int getRgbCrcValue() {
        // For example, brightness 100 with red, green and blue at 255 gives 255 - 100 - 765 =
        // -610. Adding 256 three times brings it to 158.
        int crcValue = 255 - brightness - currentRedValue - currentGreenValue - currentBlueValue;
        while (crcValue < 0) {
            crcValue = crcValue + 0xff + 1;
        }
        return crcValue;
    }

    /**
     * mode and modeValue are each cast to one byte, so only their low 8 bits are sent. That is why
     * sendDmx splits its wider value into two bytes before calling this.
     */
    public void sendFlashMode(int mode, int modeValue) {
        byte[] commandMsg = new byte[8];
        commandMsg[0] = (byte) brightness;
        commandMsg[1] = (byte) mode;
        commandMsg[2] = (byte) modeValue;
        commandMsg[3] = (byte) getFlashModeCrcValue(mode, modeValue);
        sendCommandMsg(meshAddress, commandMsg);
    }

    private int getFlashModeCrcValue(int mode, int modeValue) {
        int crcValue = 255 - brightness - mode - modeValue;
        while (crcValue < 0) {
            crcValue = crcValue + 0xff + 1;
        }
        return crcValue;
    }

    public void sendDmx() {
        // Offsets the value by 1024 and splits it into a high and a low byte. For example, DMX 0
        // gives 1024, sent as mode 4 and value 0, and DMX 511 gives 1535 (0x5FF), sent as mode 5
        // and value 255.
        int dmxValue = 1024 + currentDmxValue;
        int dmxMode = (dmxValue & 0xff00) >> 8;
        int dmxModeValue = dmxValue & 0xff;
        sendFlashMode(dmxMode, dmxModeValue);
    }


    public String getShowBrightnessValue(Context context) {
        // Brightness below 5 is shown as 0%.
        if (brightness < 5) {
            return context.getString(R.string.brightness) + ": " + "0%";
        } else {
            return context.getString(R.string.brightness) + ": " + brightness + "%";
        }
    }

    @Override
    public void powerOn() {
        // Only brightness changes. The frame still carries the current warm step, so the light
        // turns on at its last color temperature.
        brightness = 100;
        sendBiColor();
        calculatePWAndWWValue();
    }

    @Override
    public void powerOff() {
        brightness = 0;
        sendBiColor();
        calculatePWAndWWValue();
    }
}
