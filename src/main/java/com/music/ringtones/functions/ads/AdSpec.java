/*
 * A Parcelable description of one ad slot: network, ad type, unit id, label, count, and a priority
 * that AdDispatcher compares with position codes. The fields start as ADMob, Banner, empty strings
 * and zero, so a bare instance already has values. The Parcel constructor reads the fields in the
 * same order writeToParcel writes them (count, network code, type code, priority, unit id, label),
 * so the two must be changed together. Enums travel as integer codes and are looked up through
 * their finders when read.
 */
package com.music.ringtones.functions.ads;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class AdSpec implements Parcelable {
    public static final AdSpecCreator CREATOR = new AdSpecCreator();
    private AdConstants.AdNetwork platform = AdConstants.AdNetwork.ADMob;
    private AdConstants.AdType adType = AdConstants.AdType.Banner;
    private String unitId = "";
    private String label = "";
    private int count;
    private int priority;

    /**
     * The platform Creator methods createFromParcel and newArray just delegate to parse and
     * allocate.
     */
    public static final class AdSpecCreator implements Creator<AdSpec> {
        private AdSpecCreator() {
        }

        public AdSpec parse(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new AdSpec(parcel);
        }

        public AdSpec[] allocate(int size) {
            return new AdSpec[size];
        }

        public AdSpec createFromParcel(Parcel parcel) {
            return parse(parcel);
        }

        public AdSpec[] newArray(int size) {
            return allocate(size);
        }
    }

    public AdSpec() {
    }

    public AdSpec(Parcel parcel) {
        // Runs the field initialisers first, so any field not read below keeps its default.
        this();
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // A failure partway through is caught and dropped, so the fields read before it keep their
        // values and the rest stay at their defaults. Example: a null unit id string fails the
        // not-null check, leaving unitId and label as empty strings.
        try {
            this.count = parcel.readInt();
            AdConstants.AdNetwork network = AdConstants.AdNetwork.AdNetworkFinder.findByCode(parcel.readInt());
            if (network == null) {
                // An unknown network code gives null from the finder, and the spec falls back to
                // ADMob.
                network = AdConstants.AdNetwork.ADMob;
            }
            this.platform = network;
            AdConstants.AdType type = AdConstants.AdType.AdTypeFinder.findByCode(parcel.readInt());
            if (type == null) {
                // An unknown type code falls back to Banner in the same way.
                type = AdConstants.AdType.Banner;
            }
            this.adType = type;
            this.priority = parcel.readInt();
            String readString = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(readString, "parcel.readString()");
            this.unitId = readString;
            readString = parcel.readString();
            Intrinsics.checkExpressionValueIsNotNull(readString, "parcel.readString()");
            this.label = readString;
        } catch (Exception e) {
        }
    }

    public final AdConstants.AdNetwork getPlatform() {
        return this.platform;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setPlatform(AdConstants.AdNetwork platform) {
        Intrinsics.checkParameterIsNotNull(platform, "<set-?>");
        this.platform = platform;
    }

    public final void setAdType(AdConstants.AdType adType) {
        Intrinsics.checkParameterIsNotNull(adType, "<set-?>");
        this.adType = adType;
    }

    public final void setUnitId(String unitId) {
        Intrinsics.checkParameterIsNotNull(unitId, "<set-?>");
        this.unitId = unitId;
    }

    public final AdConstants.AdType getAdType() {
        return this.adType;
    }

    public final void setLabel(String label) {
        Intrinsics.checkParameterIsNotNull(label, "<set-?>");
        this.label = label;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getUnitId() {
        return this.unitId;
    }

    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    public final String getLabel() {
        return this.label;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.count);
        // Enums are written as their integer codes, which the Parcel constructor turns back
        // through findByCode.
        parcel.writeInt(this.platform.getCode());
        parcel.writeInt(this.adType.getCode());
        parcel.writeInt(this.priority);
        parcel.writeString(this.unitId);
        parcel.writeString(this.label);
    }
}
