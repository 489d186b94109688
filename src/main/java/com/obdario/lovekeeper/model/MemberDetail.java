/*
 * Holds the full profile shown for one member, together with the coordinator linked to that
 * member. Gson parses it from JSON using the keys in the @SerializedName annotations, and it is
 * passed between Android components as a Parcelable. There is no public constructor and only one
 * setter, so values come from parsing or from a Parcel, and afterwards only the favorite status
 * can change. The Parcel constructor and writeToParcel walk the fields in the same order, with the
 * image list in the middle written as a typed list of ImageDetail. Display getters turn missing
 * values into "未填" for address, hometown, height, weight and education.
 */
package com.obdario.lovekeeper.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obdario.lovekeeper.util.MemberUtil;

import java.util.List;

public class MemberDetail implements Parcelable {

    @SerializedName("UserName")
    private String userName;
    @SerializedName("IDNO")
    private String userNumber;
    @SerializedName("UserID")
    private String userId;
    @SerializedName("CertificationStatus")
    private int certificationStatus;
    @SerializedName("UserPortraitFilePath")
    private String userPortrait;
    @SerializedName("UserPortraitImageID")
    private String userPortraitId;
    @SerializedName("Gender")
    private int gender;
    /**
     * Age is an int here, unlike the string kept in Member. getAge formats it, while getAgeNumber
     * returns the raw number.
     */
    @SerializedName("Age")
    private int age;
    @SerializedName("Height")
    private int height;
    @SerializedName("Weight")
    private int weight;
    @SerializedName("Education")
    private int education;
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
    /**
     * maritalStatus, livingStatus, salaryStatus and carStatus are strings here, whereas Member
     * holds them as ints. They cross the Parcel with writeString and readString.
     */
    @SerializedName("MaritalStatus")
    private String maritalStatus;
    @SerializedName("ZodiacSign")
    private String zodiacSign;
    @SerializedName("ChineseZodiacSign")
    private String chineseZodiacSign;
    @SerializedName("FamilyMembers")
    private int familyMembers;
    @SerializedName("Hobbies")
    private String hobbies;
    @SerializedName("LivingStatus")
    private String livingStatus;
    @SerializedName("SalaryStatus")
    private String salaryStatus;
    @SerializedName("CarStatus")
    private String carStatus;
    /**
     * The explicit 0 is the same as the int default, so an absent key also leaves the field at 0.
     */
    @SerializedName("ChildrenStatus")
    private int childrenStatus=0;
    /**
     * Each element must be an ImageDetail that can be rebuilt through ImageDetail.CREATOR, because
     * the Parcel constructor uses that creator to restore the list.
     */
    @SerializedName("Images")
    private List<ImageDetail> images;
    @SerializedName("Introduction")
    private String introduction;
    @SerializedName("NativeCityNO")
    private String nativeCityNO;
    @SerializedName("NativeCityName")
    private String nativeCityName;
    @SerializedName("NativeProvinceName")
    private String nativeProvinceName;
    /**
     * The fields from here to coordinatorID describe the coordinator linked to this member and are
     * taken from the Coordinator* keys. Gender and IDNO are strings in this block.
     */
    @SerializedName("CoordinatorCharacterSignature")
    private String coordinatorSignature;
    @SerializedName("CoordinatorIDNO")
    private String coordinatorNumber;
    @SerializedName("CoordinatorGender")
    private String coordinatorGender;
    @SerializedName("CoordinatorName")
    private String coordinatorName;
    @SerializedName("CoordinatorPortraitFilePath")
    private String coordinatorPortrait;
    @SerializedName("CoordinatorPortraitImageID")
    private String coordinatorPortraitId;
    @SerializedName("CoordinatorID")
    private String coordinatorID;
    /**
     * Both values mean "yes" only when they equal 1; isMyMember and isRecommended compare against
     * 1 and nothing else.
     */
    @SerializedName("IsMyCustomer")
    private int isMyMember;
    @SerializedName("Recommended")
    private int isRecommended;

    /**
     * Reads in the same order writeToParcel writes. The images entry sits between childrenStatus
     * and introduction on both sides, and createTypedArrayList rebuilds it element by element with
     * ImageDetail.CREATOR. Moving any read on one side only shifts every later field.
     */
    protected MemberDetail(Parcel in) {
        userName = in.readString();
        userNumber = in.readString();
        userId = in.readString();
        certificationStatus = in.readInt();
        userPortrait = in.readString();
        userPortraitId = in.readString();
        gender = in.readInt();
        age = in.readInt();
        height = in.readInt();
        weight = in.readInt();
        education = in.readInt();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        motto = in.readString();
        favoriteStatus = in.readInt();
        maritalStatus = in.readString();
        zodiacSign = in.readString();
        chineseZodiacSign = in.readString();
        familyMembers = in.readInt();
        hobbies = in.readString();
        livingStatus = in.readString();
        salaryStatus = in.readString();
        carStatus = in.readString();
        childrenStatus = in.readInt();
        images = in.createTypedArrayList(ImageDetail.CREATOR);
        introduction = in.readString();
        nativeCityNO = in.readString();
        nativeCityName = in.readString();
        nativeProvinceName = in.readString();
        coordinatorSignature = in.readString();
        coordinatorNumber = in.readString();
        coordinatorGender = in.readString();
        coordinatorName = in.readString();
        coordinatorPortrait = in.readString();
        coordinatorPortraitId = in.readString();
        coordinatorID = in.readString();
        isMyMember = in.readInt();
        isRecommended = in.readInt();
    }

    /**
     * Android finds this static CREATOR field by name when it restores a MemberDetail.
     * createFromParcel delegates to the protected constructor, the only way outside Gson to build
     * an instance.
     */
    public static final Creator<MemberDetail> CREATOR = new Creator<MemberDetail>() {
        @Override
        public MemberDetail createFromParcel(Parcel in) {
            return new MemberDetail(in);
        }

        @Override
        public MemberDetail[] newArray(int size) {
            return new MemberDetail[size];
        }
    };

    /**
     * Returns true only for certificationStatus 1; any other value, including the 0 left by an
     * absent key, gives false.
     */
    public boolean isCertificated() {
        return certificationStatus == 1;
    }

    public String getAddress() {
        // Shows "未填" only when both names are empty. An empty province, or one equal to the city,
        // shows the city alone: "北京"/"北京" gives "北京", while "广东"/"深圳" gives "广东深圳".
        return TextUtils.isEmpty(province) && TextUtils.isEmpty(city) ? "未填" : (TextUtils.isEmpty(province) || province.equals(city) ? city : (province+city));
    }

    public String getHometown() {
        // The rule is the same as getAddress, applied to the native province and city.
        return TextUtils.isEmpty(nativeProvinceName) && TextUtils.isEmpty(nativeCityName) ? "未填" : (TextUtils.isEmpty(nativeProvinceName) || nativeProvinceName.equals(nativeCityName) ? nativeCityName : (nativeProvinceName+nativeCityName));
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

    public String getUserPortraitId() {
        return userPortraitId;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Always appends the unit and has no zero check, unlike the height and weight strings: 30
     * gives "30岁" and an absent age, left at 0, gives "0岁".
     */
    public String getAge() {
        return age + "岁";
    }

    public int getAgeNumber() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Zero means "not filled in": 0 gives "未填" and 165 gives "165cm".
     */
    public String getHeightStr() {
        return height == 0 ? "未填" : height +"cm";
    }

    /**
     * Uses the same zero rule with a "KG" suffix: 0 gives "未填" and 55 gives "55KG".
     */
    public String getWeightStr() {
        return weight == 0 ? "未填" : weight +"KG";
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Maps the code through MemberUtil.getEducation. When that returns "未知", this method shows
     * "未填" instead; otherwise it calls the lookup a second time and returns its text.
     */
    public String getEducation() {
        return MemberUtil.getEducation(education).equals("未知") ? "未填" : MemberUtil.getEducation(education);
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

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getZodiacSign() {
        return zodiacSign;
    }

    public String getChineseZodiacSign() {
        return chineseZodiacSign;
    }

    public int getFamilyMembers() {
        return familyMembers;
    }

    public String getHobbies() {
        return hobbies;
    }

    public String getLivingStatus() {
        return livingStatus;
    }

    public String getSalaryStatus() {
        return salaryStatus;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public int getChildrenStatus() {
        return childrenStatus;
    }

    public List<ImageDetail> getImages() {
        return images;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNativeCityNO() {
        return nativeCityNO;
    }

    public String getNativeCityName() {
        return nativeCityName;
    }

    public String getNativeProvinceName() {
        return nativeProvinceName;
    }

    public String getCoordinatorSignature() {
        return coordinatorSignature;
    }

    public String getCoordinatorNumber() {
        return coordinatorNumber;
    }

    public String getCoordinatorGender() {
        return coordinatorGender;
    }

    public String getCoordinatorName() {
        return coordinatorName;
    }

    public String getCoordinatorPortrait() {
        return coordinatorPortrait;
    }

    public String getCoordinatorPortraitId() {
        return coordinatorPortraitId;
    }

    public String getCoordinatorID() {
        return coordinatorID;
    }

    /**
     * Reports true only when the IsMyCustomer value is exactly 1.
     */
    public boolean isMyMember() {
        return 1 == isMyMember;
    }

    /**
     * Reports true only when the Recommended value is exactly 1.
     */
    public boolean isRecommended() {
        return 1 == isRecommended;
    }

    /**
     * Derives the member's IM account name from userNumber, which comes from the IDNO key, through
     * MemberUtil.getImName.
     */
    public String getImUserName() {
        return MemberUtil.getImName(userNumber);
    }

    /**
     * Builds the coordinator's IM name by putting "IM" directly in front of coordinatorNumber,
     * without going through MemberUtil.
     */
    public String getCoordinatorImUserName() {
        return "IM"+coordinatorNumber;
    }

    /**
     * The only setter in the class. It changes this object alone, and the new value is carried
     * along if the object is written to a Parcel afterwards.
     */
    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. writeTypedList stores the
     * image list so that createTypedArrayList can rebuild it, which is why the two calls must stay
     * at the same position. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(userNumber);
        dest.writeString(userId);
        dest.writeInt(certificationStatus);
        dest.writeString(userPortrait);
        dest.writeString(userPortraitId);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeInt(height);
        dest.writeInt(weight);
        dest.writeInt(education);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(motto);
        dest.writeInt(favoriteStatus);
        dest.writeString(maritalStatus);
        dest.writeString(zodiacSign);
        dest.writeString(chineseZodiacSign);
        dest.writeInt(familyMembers);
        dest.writeString(hobbies);
        dest.writeString(livingStatus);
        dest.writeString(salaryStatus);
        dest.writeString(carStatus);
        dest.writeInt(childrenStatus);
        dest.writeTypedList(images);
        dest.writeString(introduction);
        dest.writeString(nativeCityNO);
        dest.writeString(nativeCityName);
        dest.writeString(nativeProvinceName);
        dest.writeString(coordinatorSignature);
        dest.writeString(coordinatorNumber);
        dest.writeString(coordinatorGender);
        dest.writeString(coordinatorName);
        dest.writeString(coordinatorPortrait);
        dest.writeString(coordinatorPortraitId);
        dest.writeString(coordinatorID);
        dest.writeInt(isMyMember);
        dest.writeInt(isRecommended);
    }
}
