/*
 * Holds one DEVICE row: a key, a platform string, a registration string and the key of the owning
 * person. DeviceDao builds it through the four-argument constructor when reading and reads it back
 * through the getters when writing. Gson maps the four @Expose fields, with the key under the JSON
 * name Id.
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table DEVICE.
 */
public class Device {

    /**
     * Only this field is renamed for JSON: the Java field is id but the JSON name is Id, while the
     * other fields keep their own names.
     */
    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private String Platform;
    @Expose
    private String DeviceRegistrationID;
    /**
     * Key of the owning person; DeviceDao._queryPerson_Devices selects devices by this value.
     */
    @Expose
    private Long Device_Person;

    public Device() {
    }

    public Device(Long id, String Platform, String DeviceRegistrationID, Long Device_Person) {
        this.id = id;
        this.Platform = Platform;
        this.DeviceRegistrationID = DeviceRegistrationID;
        this.Device_Person = Device_Person;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String Platform) {
        this.Platform = Platform;
    }

    public String getDeviceRegistrationID() {
        return DeviceRegistrationID;
    }

    public void setDeviceRegistrationID(String DeviceRegistrationID) {
        this.DeviceRegistrationID = DeviceRegistrationID;
    }

    public Long getDevice_Person() {
        return Device_Person;
    }

    public void setDevice_Person(Long Device_Person) {
        this.Device_Person = Device_Person;
    }

}
