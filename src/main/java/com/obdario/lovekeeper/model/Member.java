/*
 * Carries one member's profile and passes it between Android components as a Parcelable. The
 * values are filled either by Gson, using the keys in the @SerializedName annotations, or through
 * the setters. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order and with the same string or int type, because a Parcel stores no field names; a new field
 * has to be added at the same position on both sides. Several getters turn raw values into display
 * text: a zero height or weight becomes "未填", age gets a "岁" suffix, and the education code is
 * mapped through MemberUtil.
 */
package com.obdario.lovekeeper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.util.MemberUtil;

public class Member implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR to rebuild a Member from a Parcel.
     * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    @SerializedName("UserName")
    private String userName;
    @SerializedName("IDNO")
    private String userNumber;
    @SerializedName("UserID")
    private String userId;
    @SerializedName("UserPortraitFilePath")
    private String userPortrait;
    @SerializedName("UserPortraitImageID")
    private String userPortraitId;
    /**
     * Gender is numeric here and crosses the Parcel with writeInt and readInt.
     */
    @SerializedName("Gender")
    private int gender;
    /**
     * Age arrives as text and may already carry the "岁" unit, which getAge checks for before
     * adding it.
     */
    @SerializedName("Age")
    private String age;
    @SerializedName("Education")
    private int education;
    @SerializedName("Height")
    private int height;
    @SerializedName("Weight")
    private int weight;
    @SerializedName("ProvinceName")
    private String province;
    @SerializedName("CityName")
    private String city;
    @SerializedName("DistrictName")
    private String district;
    @SerializedName("CommunityName")
    private String street;
    @SerializedName("CharacterSignature")
    private String motto;
    @SerializedName("Favorites")
    private int favoriteStatus;
    @SerializedName("IsMyCustomer")
    private int isMine;
    /**
     * isCertificated treats only the value 1 as certified. Any other number, including the 0 left
     * when the key is absent, reads as not certified.
     */
    @SerializedName("CertificationStatus")
    private int certificationStatus;
    @SerializedName("RecommendedDate")
    private String recommendedDate;
    @SerializedName("RegionNO")
    private String regionNO;
    @SerializedName("NativeCityNO")
    private String nativeCityNo;
    @SerializedName("CoordinatorID")
    private String coordinatorID;
    @SerializedName("Hobbies")
    private String hobbies;
    @SerializedName("ChineseZodiacSign")
    private String chineseZodiacSign;
    @SerializedName("ZodiacSign")
    private String zodiacSign;

    /**
     * Prints only userName, so a member named A prints as Member{userName='A'}; every other field
     * is left out of the text.
     */
    @Override
    public String toString() {
        return "Member{" +
                "userName='" + userName + '\'' +
                '}';
    }

    /**
     * Gson can use this no-argument constructor. It also lets callers build a Member by hand and
     * fill it through the setters.
     */
    public Member() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. Strings and ints in a Parcel
     * carry no tags, so swapping two reads, or reading an int where a string was written, shifts
     * every later field. The six status ints and certificationStatus come last here, matching the
     * tail of writeToParcel.
     */
    protected Member(Parcel in) {
        userName = in.readString();
        userNumber = in.readString();
        userId = in.readString();
        userPortrait = in.readString();
        userPortraitId = in.readString();
        gender = in.readInt();
        age = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        motto = in.readString();
        favoriteStatus = in.readInt();
        isMine = in.readInt();
        recommendedDate = in.readString();
        regionNO = in.readString();
        nativeCityNo = in.readString();
        coordinatorID = in.readString();
        hobbies = in.readString();
        chineseZodiacSign = in.readString();
        zodiacSign = in.readString();
        height = in.readInt();
        weight = in.readInt();
        education = in.readInt();
        maritalStatus = in.readInt();
        childrenStatus = in.readInt();
        familyMembers = in.readInt();
        livingStatus = in.readInt();
        carStatus = in.readInt();
        salaryStatus = in.readInt();
        certificationStatus = in.readInt();

    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getUserId() {
        return userId;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Adds the unit only when it is missing, so "28" becomes "28岁" while "28岁" comes back
     * unchanged. Because contains is called on age, age must be non-null here.
     */
    public String getAge() {
        return age.contains("岁") ? age : age+"岁";
    }

    /**
     * Zero stands for "not filled in": 0 gives "未填" and 172 gives "172cm". getHeight below returns
     * the raw number instead.
     */
    public String getHeightStr() {
        return height == 0 ? "未填" : height +"cm";
    }

    public int getHeight() {
        return height;
    }

    /**
     * Applies the same zero rule as getHeightStr but with a "KG" suffix: 0 gives "未填" and 65 gives
     * "65KG".
     */
    public String getWeightStr() {
        return weight == 0 ? "未填" : weight +"KG";
    }

    /**
     * Returns display text rather than the stored code, because the int is mapped by
     * MemberUtil.getEducation. setEducation takes the numeric code.
     */
    public String getEducation() {
        return MemberUtil.getEducation(education);
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getMotto() {
        return motto;
    }

    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    /**
     * Returns true only when certificationStatus is exactly 1.
     */
    public boolean isCertificated() {
        return certificationStatus == 1;
    }

    public String getUserPortraitId() {
        return userPortraitId;
    }

    /**
     * Joins city and district with no separator, so "杭州" and "西湖" give "杭州西湖". Province and street
     * are not included.
     */
    public String getAddress(){
        return city+district;
    }

    public int getIsMine() {
        return isMine;
    }

    /**
     * The IM account name is derived from userNumber, which comes from the IDNO key, and not from
     * userId; MemberUtil.getImName does the mapping.
     */
    public String getImUserName() {
        return MemberUtil.getImName(userNumber);
    }

    /**
     * Changes only this object; nothing in this class sends the new status anywhere.
     */
    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUserPortraitId(String userPortraitId) {
        this.userPortraitId = userPortraitId;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    /**
     * These six status ints are declared below the methods, but they still take part in the Parcel
     * round trip. They sit after education in both writeToParcel and the Parcel constructor.
     */
    @SerializedName("MaritalStatus")
    private int maritalStatus;
    /**
     * The explicit 0 is the same as the int default. Whether a Member comes from the no-argument
     * constructor or from JSON without this key, the field stays 0.
     */
    @SerializedName("ChildrenStatus")
    private int childrenStatus = 0;
    @SerializedName("FamilyMembers")
    private int familyMembers;
    @SerializedName("LivingStatus")
    private int livingStatus;
    @SerializedName("CarStatus")
    private int carStatus;
    @SerializedName("SalaryStatus")
    private int salaryStatus;

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public int getChildrenStatus() {
        return childrenStatus;
    }

    public void setChildrenStatus(int childrenStatus) {
        this.childrenStatus = childrenStatus;
    }

    public int getFamilyMembers() {
        return familyMembers;
    }

    public void setFamilyMembers(int familyMembers) {
        this.familyMembers = familyMembers;
    }

    public int getLivingStatus() {
        return livingStatus;
    }

    public void setLivingStatus(int livingStatus) {
        this.livingStatus = livingStatus;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public int getSalaryStatus() {
        return salaryStatus;
    }

    public void setSalaryStatus(int salaryStatus) {
        this.salaryStatus = salaryStatus;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setMotto(String motto) {
        this.motto = motto;

    }

    public void setIsMine(int isMine) {
        this.isMine = isMine;
    }

    public String getRecommendedDate() {
        return recommendedDate;
    }

    public void setRecommendedDate(String recommendedDate) {
        this.recommendedDate = recommendedDate;
    }

    public String getRegionNO() {
        return regionNO;
    }

    public void setRegionNO(String regionNO) {
        this.regionNO = regionNO;
    }

    public String getNativeCityNo() {
        return nativeCityNo;
    }

    public void setNativeCityNo(String nativeCityNo) {
        this.nativeCityNo = nativeCityNo;
    }

    public String getCoordinatorID() {
        return coordinatorID;
    }

    public void setCoordinatorID(String coordinatorID) {
        this.coordinatorID = coordinatorID;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getChineseZodiacSign() {
        return chineseZodiacSign;
    }

    public void setChineseZodiacSign(String chineseZodiacSign) {
        this.chineseZodiacSign = chineseZodiacSign;
    }

    public String getZodiacSign() {
        return zodiacSign;
    }

    public void setZodiacSign(String zodiacSign) {
        this.zodiacSign = zodiacSign;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * Returns 0 because none of the values written to the Parcel are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, including the six status ints declared further down. This order is the
     * contract with the Parcel constructor, so any change here must be mirrored there. The flags
     * argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(userNumber);
        dest.writeString(userId);
        dest.writeString(userPortrait);
        dest.writeString(userPortraitId);
        dest.writeInt(gender);
        dest.writeString(age);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(motto);
        dest.writeInt(favoriteStatus);
        dest.writeInt(isMine);
        dest.writeString(recommendedDate);
        dest.writeString(regionNO);
        dest.writeString(nativeCityNo);
        dest.writeString(coordinatorID);
        dest.writeString(hobbies);
        dest.writeString(chineseZodiacSign);
        dest.writeString(zodiacSign);
        dest.writeInt(height);
        dest.writeInt(weight);
        dest.writeInt(education);
        dest.writeInt(maritalStatus);
        dest.writeInt(childrenStatus);
        dest.writeInt(familyMembers);
        dest.writeInt(livingStatus);
        dest.writeInt(carStatus);
        dest.writeInt(salaryStatus);
        dest.writeInt(certificationStatus);
    }
}
