package com.zenrenor.model;

/**
 * Tool class is used to store all the tool details
 *
 *
 */
public class Tool {

	/**
	 * Gson uses these field names as the JSON keys in the stored tool list. Renaming a field drops
	 * that value from lists saved earlier.
	 */
	private String toolName;
	private String serialNumber;
	private String deviceType;
	private String battery;
	private double airVelocity;
	private double temp;
	private double rh;
	private long pktEntryTime;
	private boolean toolSelcet;
	/**
	 * Every constructor sets this to true.
	 */
	private boolean isAlreadyDeviceConneted;
	private String saveVolFlowActualValueInUnit;
	/**
	 * No constructor sets this, so it stays null until its setter runs.
	 */
	private String saveAirVelocityActualValueInUnit;
	private String saveDryWetDewBulbActualValueInUnit;
	private String saveDryBulbActualValueInUnit;
	private String saveWetBulbActualValueInUnit;
	private String saveDewPointActualValueInUnit;
	private boolean isToolDisconnectedOrEmpty;
	private boolean airVelocityWarning;
	private boolean rhWarning;
	/**
	 * The field name is capitalised, so its JSON key is "DryBulbOrTempWarning".
	 */
	private boolean DryBulbOrTempWarning;
	private boolean wetBulbWarning;
	private boolean dewPointWarning;
	private boolean isUnitSetFromBackground;
    /**
     * Field initialisers like this run before every constructor body, including the no-arg one.
     */
    private double volFlow = 0;

    public double getWetBulbActualValue() {
        return wetBulbActualValue;
    }

    public void setWetBulbActualValue(double wetBulbActualValue) {
        this.wetBulbActualValue = wetBulbActualValue;
    }

    private double wetBulbActualValue = 0.00;

    public double getDewPointActualValue() {
        return dewPointActualValue;
    }

    public void setDewPointActualValue(double dewPointActualValue) {
        this.dewPointActualValue = dewPointActualValue;
    }

    private double dewPointActualValue = 0.00;

	public double getVolFlow() {
		return volFlow;
	}

	public void setVolFlow(double volFlow) {
		this.volFlow = volFlow;
	}

	/**
	 * @return the saveVolFlowActualValueInUnit
	 */
	public String getSaveVolFlowActualValueInUnit() {
		return saveVolFlowActualValueInUnit;
	}

	/**
	 * @param saveVolFlowActualValueInUnit the saveVolFlowActualValueInUnit to set
	 */
	public void setSaveVolFlowActualValueInUnit(String saveVolFlowActualValueInUnit) {
		this.saveVolFlowActualValueInUnit = saveVolFlowActualValueInUnit;
	}

	/**
	 * @return the saveAirVelocityActualValueInUnit
	 */
	public String getSaveAirVelocityActualValueInUnit() {
		return saveAirVelocityActualValueInUnit;
	}

	/**
	 * @param saveAirVelocityActualValueInUnit the saveAirVelocityActualValueInUnit to set
	 */
	public void setSaveAirVelocityActualValueInUnit(String saveAirVelocityActualValueInUnit) {
		this.saveAirVelocityActualValueInUnit = saveAirVelocityActualValueInUnit;
	}

	/**
	 * @return the saveDryWetDewBulbActualValueInUnit
	 */
	public String getSaveDryWetDewBulbActualValueInUnit() {
		return saveDryWetDewBulbActualValueInUnit;
	}

	/**
	 * @param saveDryWetDewBulbActualValueInUnit the saveDryWetDewBulbActualValueInUnit to set
	 */
	public void setSaveDryWetDewBulbActualValueInUnit(String saveDryWetDewBulbActualValueInUnit) {
		this.saveDryWetDewBulbActualValueInUnit = saveDryWetDewBulbActualValueInUnit;
	}

	/**
	 * @return the saveDryBulbActualValueInUnit
	 */
	public String getSaveDryBulbActualValueInUnit() {
		return saveDryBulbActualValueInUnit;
	}

	/**
	 * @param saveDryBulbActualValueInUnit the saveDryBulbActualValueInUnit to set
	 */
	public void setSaveDryBulbActualValueInUnit(String saveDryBulbActualValueInUnit) {
		this.saveDryBulbActualValueInUnit = saveDryBulbActualValueInUnit;
	}

	/**
	 * @return the saveWetBulbActualValueInUnit
	 */
	public String getSaveWetBulbActualValueInUnit() {
		return saveWetBulbActualValueInUnit;
	}

	/**
	 * @param saveWetBulbActualValueInUnit the saveWetBulbActualValueInUnit to set
	 */
	public void setSaveWetBulbActualValueInUnit(String saveWetBulbActualValueInUnit) {
		this.saveWetBulbActualValueInUnit = saveWetBulbActualValueInUnit;
	}

	/**
	 * @return the saveDewPointActualValueInUnit
	 */
	public String getSaveDewPointActualValueInUnit() {
		return saveDewPointActualValueInUnit;
	}

	/**
	 * @param saveDewPointActualValueInUnit the saveDewPointActualValueInUnit to set
	 */
	public void setSaveDewPointActualValueInUnit(String saveDewPointActualValueInUnit) {
		this.saveDewPointActualValueInUnit = saveDewPointActualValueInUnit;
	}

	public boolean isToolSelcet() {
		return toolSelcet;
	}

	public void setToolSelcet(boolean toolSelcet) {
		this.toolSelcet = toolSelcet;
	}

	public boolean isAlreadyDeviceConneted() {
		return isAlreadyDeviceConneted;
	}

	public void setAlreadyDeviceConneted(boolean alreadyDeviceConneted) {
		isAlreadyDeviceConneted = alreadyDeviceConneted;
	}

	/**
	 * Gson builds stored tools through this constructor, so fields missing from the JSON keep
	 * these defaults instead of null. toolName, serialNumber and deviceType stay null, but the
	 * tool-selection sort needs serialNumber set.
	 */
	public Tool() {
		super();
		this.battery = "";
		this.airVelocity = 0;
		this.temp = 0;
		this.rh = 0;
		this.isAlreadyDeviceConneted = true;
		this.saveVolFlowActualValueInUnit = "";
		this.saveDryWetDewBulbActualValueInUnit = "";
		this.saveDryBulbActualValueInUnit = "";
		this.saveWetBulbActualValueInUnit = "";
		this.saveDewPointActualValueInUnit = "";
		this.isUnitSetFromBackground = false;
	}

	/**
	 * The warning flags arrive in the order air velocity, dry bulb/temp, RH, wet bulb, dew point,
	 * which differs from the field order. Battery is stored exactly as passed.
	 */
	public Tool(String toolName, String serialNumber, String deviceType,
                String battery, double airVelocity, double temp, double rh,
                long pktEntryTime, boolean isAirvelocityWarning, boolean isDrybulbOrTempWarning,boolean isRhWarning,
                boolean isWetBulbWarning,boolean isDewPointWarning) {
		super();
		this.toolName = toolName;
		this.serialNumber = serialNumber;
		this.deviceType = deviceType;
		this.battery = battery;
		this.airVelocity = airVelocity;
		this.temp = temp;
		this.rh = rh;
		this.pktEntryTime = pktEntryTime;
		this.airVelocityWarning = isAirvelocityWarning;
		this.DryBulbOrTempWarning = isDrybulbOrTempWarning;
		this.rhWarning = isRhWarning;
		this.wetBulbWarning = isWetBulbWarning;
		this.dewPointWarning = isDewPointWarning;
		this.isAlreadyDeviceConneted = true;
		this.saveVolFlowActualValueInUnit = "";
		this.saveDryWetDewBulbActualValueInUnit = "";
		this.saveDryBulbActualValueInUnit = "";
		this.saveWetBulbActualValueInUnit = "";
		this.saveDewPointActualValueInUnit = "";
		this.isUnitSetFromBackground = false;

	}

	/**
	 * Leaves toolName, serialNumber and deviceType null and pktEntryTime 0. It is fit only for
	 * holding temperature and RH values.
	 */
	public Tool (double temp, double rh){
		this.temp = temp;
		this.rh = rh;
        this.battery = "";
        this.airVelocity =0;
		this.isAlreadyDeviceConneted = true;
		this.saveVolFlowActualValueInUnit = "";
		this.saveDryWetDewBulbActualValueInUnit = "";
		this.saveDryBulbActualValueInUnit = "";
		this.saveWetBulbActualValueInUnit = "";
		this.saveDewPointActualValueInUnit = "";
		this.isUnitSetFromBackground = false;
	}

	/**
	 * serialNumber stays null, so a tool built this way must not reach the serial-number sort.
	 */
	public Tool (String toolName){
		this.toolName = toolName;

		this.battery = "";
		this.airVelocity = 0;
		this.temp = 0;
		this.rh = 0;
		this.isAlreadyDeviceConneted = true;
		this.saveVolFlowActualValueInUnit = "";
		this.saveDryWetDewBulbActualValueInUnit = "";
		this.saveDryBulbActualValueInUnit = "";
		this.saveWetBulbActualValueInUnit = "";
		this.saveDewPointActualValueInUnit = "";
		this.isUnitSetFromBackground = false;
	}

	/**
	 * This method gives the tooName
	 *
	 * @return toolName
	 */
	public String getToolName() {
		return toolName;
	}

	public boolean isAirVelocityWarning() {
		return airVelocityWarning;
	}

	public boolean isDryBulbOrTempWarning() {
		return DryBulbOrTempWarning;
	}

	public boolean isRhWarning() {
		return rhWarning;
	}

	public boolean isWetBulbWarning() {
		return wetBulbWarning;
	}

	public boolean isDewPointWarning() {
		return dewPointWarning;
	}

	public void setAirVelocityWarning(boolean airVelocityWarning) {
		this.airVelocityWarning = airVelocityWarning;
	}

	public void setDryBulbOrTempWarning(boolean dryBulbOrTempWarning) {
		DryBulbOrTempWarning = dryBulbOrTempWarning;
	}

	public void setRhWarning(boolean rhWarning) {
		this.rhWarning = rhWarning;
	}

	public void setWetBulbWarning(boolean wetBulbWarning) {
		this.wetBulbWarning = wetBulbWarning;
	}

	public void setDewPointWarning(boolean dewPointWarning) {
		this.dewPointWarning = dewPointWarning;
	}


	public boolean isToolDisconnectedOrEmpty() {
		return isToolDisconnectedOrEmpty;
	}

	public void setToolDisconnectedOrEmpty(boolean toolDisconnectedOrEmpty) {
		isToolDisconnectedOrEmpty = toolDisconnectedOrEmpty;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}

	/**
	 * This method gives the serial Number of tool
	 *
	 * @return serial number
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * This method sets serial Number of tool
	 *
	 * @param serialNumber
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * This method gives the device type from tool
	 *
	 * @return deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * This method sets the device type
	 *
	 * @param deviceType
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * This method gives the Battery level
	 *
	 * @return battery level
	 */
	public String getBattery() {
		// Kept as text. It defaults to "" in every constructor except the full one, which stores
		// the caller's value.
		return battery;
	}

	/**
	 * This method sets the battery Level.
	 *
	 * @param battery
	 */
	public void setBattery(String battery) {
		this.battery = battery;
	}

	/**
	 * This method gives the air velocity of tool
	 *
	 * @return airvelocity
	 */
	public double getAirVelocity() {
		return airVelocity;
	}

	/**
	 * This method sets the air velocity.
	 *
	 * @param airVelocity
	 */
	public void setAirVelocity(double airVelocity) {
		this.airVelocity = airVelocity;
	}

	/**
	 * This method gives the temperature
	 *
	 * @return temp
	 */
	public double getTemp() {
		return temp;
	}

	/**
	 * This method sets the temperature
	 *
	 * @param temp
	 */
	public void setTemp(double temp) {
		this.temp = temp;
	}

	/**
	 * This method gives the RH values
	 *
	 * @return rh
	 */
	public double getRh() {
		return rh;
	}

	/**
	 * This method sets the RH values
	 *
	 * @param rh
	 */
	public void setRh(double rh) {
		this.rh = rh;
	}

	/**
	 * This method gives the packet entry time
	 *
	 * @return packet entry time
	 */
	public long getPktEntryTime() {
		return pktEntryTime;
	}

	/**
	 * This method sets the packet entry time
	 *
	 * @param pktEntryTime
	 */
	public void setPktEntryTime(long pktEntryTime) {
		this.pktEntryTime = pktEntryTime;
	}

	/**
	 * This method check if the unit Set From Background
	 * @param isUnitSetFromBackground
	 */
	public void setUnitSetFromBackground(boolean isUnitSetFromBackground) {
		// Every constructor starts this as false.
		this.isUnitSetFromBackground = isUnitSetFromBackground;
	}

	/**
	 * This method returns if the unit is Set From Background
	 * @return boolean
	 */
	public boolean isUnitSetFromBackground() {
		return isUnitSetFromBackground;
	}

}
