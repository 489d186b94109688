/*
 * Holds one user profile as mapped from JSON by Gson through the SerializedName keys: personal
 * details, residence and native places, contact handles, images and a set of Coordinator-prefixed
 * values. Plain getters and setters expose the fields. A few derived getters turn raw values into
 * display text, showing 0 or empty values as "未填". update copies another Customer's values into
 * this instance through the setters, so code already holding this object sees the new profile
 * without swapping references.
 */
package com.obdario.lovekeeper.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Customer {

    @SerializedName("Address")
    private String address;
    /**
     * Stored as received; nothing here derives it from birthday, so the two can disagree if only
     * one is set.
     */
    @SerializedName("Age")
    private int age;
    @SerializedName("Birthday")
    private String birthday;
    /**
     * The int status fields (car, certification, children, education, living, marital, salary and
     * gender) carry numeric codes from the JSON; a missing key leaves them at Java's default 0.
     */
    @SerializedName("CarStatus")
    private int carStatus;
    @SerializedName("CertificationStatus")
    private int certificationStatus;
    @SerializedName("CharacterSignature")
    private String characterSignature;
    @SerializedName("ChildrenStatus")
    private int childrenStatus;
    @SerializedName("ChineseZodiacSign")
    private String chineseZodiacSign;
    /**
     * The residence fields (province, city and district) feed getResidence and
     * getResidenceWithoutProvince; communityName and address are part of neither.
     */
    @SerializedName("CityName")
    private String cityName;
    @SerializedName("CommunityName")
    private String communityName;
    @SerializedName("Contact")
    private String contact;
    /**
     * The Coordinator-prefixed values arrive as flat keys of the same JSON object rather than as a
     * nested object, and update copies each one.
     */
    @SerializedName("CoordinatorCharacterSignature")
    private String coordinatorCharacterSignature;
    /**
     * Unlike gender, which is an int code, the coordinator gender is kept as a String.
     */
    @SerializedName("CoordinatorGender")
    private String coordinatorGender;
    @SerializedName("CoordinatorID")
    private String coordinatorID;
    @SerializedName("CoordinatorIDNO")
    private String coordinatorIDNO;
    @SerializedName("CoordinatorName")
    private String coordinatorName;
    @SerializedName("CoordinatorPortraitFilePath")
    private String coordinatorPortraitFilePath;
    @SerializedName("CoordinatorPortraitImageID")
    private String coordinatorPortraitImageID;
    @SerializedName("DistrictName")
    private String districtName;
    @SerializedName("Education")
    private int education;
    @SerializedName("EMail")
    private String email;
    @SerializedName("FamilyMembers")
    private int familyMembers;
    @SerializedName("Favorites")
    private int favorites;
    @SerializedName("Gender")
    private int gender;
    /**
     * Height and weight use 0 for "not filled in"; getHeightStr and getWeightStr rely on that and
     * print "未填" for it.
     */
    @SerializedName("Height")
    private int height;
    @SerializedName("Hobbies")
    private String hobbies;
    @SerializedName("IDCardNO")
    private String idCardNo;
    @SerializedName("IDNO")
    private String idNo;
    /**
     * The only list field, and the single field that update does not copy.
     */
    @SerializedName("Images")
    private List<ImageDetail> images;
    @SerializedName("Introduction")
    private String introduction;
    @SerializedName("LivingStatus")
    private int livingStatus;
    @SerializedName("MaritalStatus")
    private int maritalStatus;
    /**
     * Native city and province names feed getNativeRegion and getNativePlace; nativeCityNo is a
     * separate code that neither of them reads.
     */
    @SerializedName("NativeCityName")
    private String nativeCityName;
    @SerializedName("NativeCityNO")
    private String nativeCityNo;
    @SerializedName("NativeProvinceName")
    private String nativeProvinceName;
    @SerializedName("ProvinceName")
    private String provinceName;
    @SerializedName("QQNO")
    private String qqNo;
    @SerializedName("RealName")
    private String realName;
    @SerializedName("RegionNO")
    private String regionNo;
    @SerializedName("SalaryStatus")
    private int salaryStatus;
    @SerializedName("UserID")
    private String userId;
    @SerializedName("UserName")
    private String userName;
    /**
     * The user portrait is stored both as a file path and as an image ID; DailyRecord carries the
     * same pair for its author.
     */
    @SerializedName("UserPortraitFilePath")
    private String userPortraitFilePath;
    @SerializedName("UserPortraitImageID")
    private String userPortraitImageId;
    @SerializedName("WeChatNO")
    private String weChatNo;
    @SerializedName("Weight")
    private int weight;
    @SerializedName("Workplace")
    private String workplace;
    @SerializedName("ZodiacSign")
    private String zodiacSign;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public String getCharacterSignature() {
        return characterSignature;
    }

    public void setCharacterSignature(String characterSignature) {
        this.characterSignature = characterSignature;
    }

    public int getChildrenStatus() {
        return childrenStatus;
    }

    public void setChildrenStatus(int childrenStatus) {
        this.childrenStatus = childrenStatus;
    }

    public String getChineseZodiacSign() {
        return chineseZodiacSign;
    }

    public void setChineseZodiacSign(String chineseZodiacSign) {
        this.chineseZodiacSign = chineseZodiacSign;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCoordinatorCharacterSignature() {
        return coordinatorCharacterSignature;
    }

    public void setCoordinatorCharacterSignature(String coordinatorCharacterSignature) {
        this.coordinatorCharacterSignature = coordinatorCharacterSignature;
    }

    public String getCoordinatorGender() {
        return coordinatorGender;
    }

    public void setCoordinatorGender(String coordinatorGender) {
        this.coordinatorGender = coordinatorGender;
    }

    public String getCoordinatorIDNO() {
        return coordinatorIDNO;
    }

    public void setCoordinatorIDNO(String coordinatorIDNO) {
        this.coordinatorIDNO = coordinatorIDNO;
    }

    public String getCoordinatorName() {
        return coordinatorName;
    }

    public void setCoordinatorName(String coordinatorName) {
        this.coordinatorName = coordinatorName;
    }

    public String getCoordinatorPortraitFilePath() {
        return coordinatorPortraitFilePath;
    }

    public void setCoordinatorPortraitFilePath(String coordinatorPortraitFilePath) {
        this.coordinatorPortraitFilePath = coordinatorPortraitFilePath;
    }

    public String getCoordinatorPortraitImageID() {
        return coordinatorPortraitImageID;
    }

    public void setCoordinatorPortraitImageID(String coordinatorPortraitImageID) {
        this.coordinatorPortraitImageID = coordinatorPortraitImageID;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getFamilyMembers() {
        return familyMembers;
    }

    public void setFamilyMembers(int familyMembers) {
        this.familyMembers = familyMembers;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Appends the unit to a non-zero height: 170 gives "170cm" and 0 gives "未填". Negative numbers
     * are not filtered, so -5 gives "-5cm".
     */
    public String getHeightStr() {
        return  height == 0 ? "未填" : height +"cm";
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public List<ImageDetail> getImages() {
        return images;
    }

    /**
     * Stores the reference as given without copying, so later changes to the caller's list show
     * here.
     */
    public void setImages(List<ImageDetail> images) {
        this.images = images;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getLivingStatus() {
        return livingStatus;
    }

    public void setLivingStatus(int livingStatus) {
        this.livingStatus = livingStatus;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getNativeCityNo() {
        return nativeCityNo;
    }

    public void setNativeCityNo(String nativeCityNo) {
        this.nativeCityNo = nativeCityNo;
    }

    public String getNativeCityName() {
        return nativeCityName;
    }

    public void setNativeCityName(String nativeCityName) {
        this.nativeCityName = nativeCityName;
    }

    public String getNativeProvinceName() {
        return nativeProvinceName;
    }

    public void setNativeProvinceName(String nativeProvinceName) {
        this.nativeProvinceName = nativeProvinceName;
    }

    /**
     * Shows "未填" only when both names are empty. If the province is empty or equal to the city,
     * the city appears alone: "X" and "X" give "X". Otherwise the two are joined with no
     * separator: "A" and "B" give "AB".
     */
    public String getNativeRegion() {
        // TextUtils.isEmpty treats null and "" alike, so a null province takes the same branch as
        // a blank one. Because of the short-circuit ||, equals runs only after the province is
        // known to be non-empty, so it is never called on null.
        return TextUtils.isEmpty(nativeProvinceName) && TextUtils.isEmpty(nativeCityName) ? "未填" :
                TextUtils.isEmpty(nativeProvinceName) || nativeProvinceName.equals(nativeCityName) ? nativeCityName : nativeProvinceName + nativeCityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getQqNo() {
        return qqNo;
    }

    public void setQqNo(String qqNo) {
        this.qqNo = qqNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRegionNo() {
        return regionNo;
    }

    public void setRegionNo(String regionNo) {
        this.regionNo = regionNo;
    }

    public int getSalaryStatus() {
        return salaryStatus;
    }

    public void setSalaryStatus(int salaryStatus) {
        this.salaryStatus = salaryStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPortraitFilePath() {
        return userPortraitFilePath;
    }

    public void setUserPortraitFilePath(String userPortraitFilePath) {
        this.userPortraitFilePath = userPortraitFilePath;
    }

    public String getUserPortraitImageId() {
        return userPortraitImageId;
    }

    public void setUserPortraitImageId(String userPortraitImageId) {
        this.userPortraitImageId = userPortraitImageId;
    }

    public String getWeChatNo() {
        return weChatNo;
    }

    public void setWeChatNo(String weChatNo) {
        this.weChatNo = weChatNo;
    }

    public int getWeight() {
        return weight;
    }

    public String getWeightStr() {
        // Same rule as getHeightStr with the unit "KG": 60 gives "60KG" and 0 gives "未填".
        return weight == 0 ? "未填" : weight +"KG";
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getWorkplace() {
        return workplace;
    }

    public void setWorkplace(String workplace) {
        this.workplace = workplace;
    }

    public String getZodiacSign() {
        return zodiacSign;
    }

    public void setZodiacSign(String zodiacSign) {
        this.zodiacSign = zodiacSign;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCoordinatorID() {
        return coordinatorID;
    }

    public void setCoordinatorID(String coordinatorID) {
        this.coordinatorID = coordinatorID;
    }

    public String getNativePlace() {
        // Joins the names with a single space and, unlike getNativeRegion, has no empty check: "A"
        // and "B" give "A B", and an empty city gives "A " with a trailing space.
        return nativeProvinceName + " " + nativeCityName;
    }

    public String getResidence() {
        // Joins province, city and district with single spaces: "P", "C" and "D" give "P C D".
        // String concatenation renders a null part as the text null.
        return provinceName + " " + cityName + " " + districtName;
    }

    public String getResidenceWithoutProvince() {
        // Same as getResidence without the province, giving "C D" for the example above.
        return cityName + " " + districtName;
    }

    /**
     * Copying in place rather than replacing the object lets code that already holds this instance
     * see the new values. Every field except images is taken from customer, so callers that need
     * new images must also call setImages. A null customer throws NullPointerException at the
     * first getter call.
     */
    public void update(Customer customer){
        setAddress(customer.getAddress());
        setAge(customer.getAge());
        setBirthday(customer.getBirthday());
        setCarStatus(customer.getCarStatus());
        setCertificationStatus(customer.getCertificationStatus());
        setCharacterSignature(customer.getCharacterSignature());
        setChildrenStatus(customer.getChildrenStatus());
        setChineseZodiacSign(customer.getChineseZodiacSign());
        setCityName(customer.getCityName());
        setCommunityName(customer.getCommunityName());
        setContact(customer.getContact());
        setCoordinatorCharacterSignature(customer.getCoordinatorCharacterSignature());
        setCoordinatorGender(customer.getCoordinatorGender());
        setCoordinatorID(customer.getCoordinatorID());
        setCoordinatorIDNO(customer.getCoordinatorIDNO());
        setCoordinatorName(customer.getCoordinatorName());
        setCoordinatorPortraitFilePath(customer.getCoordinatorPortraitFilePath());
        setCoordinatorPortraitImageID(customer.getCoordinatorPortraitImageID());
        setDistrictName(customer.getDistrictName());
        setEmail(customer.getEmail());
        setEducation(customer.getEducation());
        setFamilyMembers(customer.getFamilyMembers());
        setFavorites(customer.getFavorites());
        setGender(customer.getGender());
        setHeight(customer.getHeight());
        setHobbies(customer.getHobbies());
        setIdCardNo(customer.getIdCardNo());
        setIdNo(customer.getIdNo());
        setIntroduction(customer.getIntroduction());
        setLivingStatus(customer.getLivingStatus());
        setMaritalStatus(customer.getMaritalStatus());
        setNativeCityNo(customer.getNativeCityNo());
        setNativeCityName(customer.getNativeCityName());
        setNativeProvinceName(customer.getNativeProvinceName());
        setProvinceName(customer.getProvinceName());
        setQqNo(customer.getQqNo());
        setRealName(customer.getRealName());
        setRegionNo(customer.getRegionNo());
        setSalaryStatus(customer.getSalaryStatus());
        setUserId(customer.getUserId());
        setUserName(customer.getUserName());
        setUserPortraitFilePath(customer.getUserPortraitFilePath());
        setUserPortraitImageId(customer.getUserPortraitImageId());
        setWeChatNo(customer.getWeChatNo());
        setWeight(customer.getWeight());
        setWorkplace(customer.getWorkplace());
        setZodiacSign(customer.getZodiacSign());
        setCoordinatorID(customer.getCoordinatorID());
    }
}
