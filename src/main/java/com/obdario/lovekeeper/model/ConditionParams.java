/*
 * Holds one filter condition (a field name, a comparison code and up to two operand values) and
 * carries it between Android components as a Parcelable. The integer constants and the numbered
 * list on whereCondition give the code table, 0 through 19. All four values are typed Object, so
 * any JSON value or Parcel-supported type can be stored. writeToParcel and the Parcel constructor
 * must list the fields in the same order.
 */
package com.obdario.lovekeeper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConditionParams implements Parcelable{
    @SerializedName("FieldName")
    private Object fieldName; //属性名
    @SerializedName("Value1")
    private Object value1; //属性名对应的值
    @SerializedName("Value2")
    private Object value2; //属性名对应的另外一个值，用于Between 或 NotBetween对比
    @SerializedName("WhereCondition")
    private Object whereCondition; //属性名对应的查询条件，0：（BeginsWith）以属性值开头；1：（Between）属性值，在value1和value2之间；2：（Contains）包含属性值；3：（EndsWith）以属性值结尾；4：（EqualTo）等于属性值；5：（Greater）大于属性值；6：（GreaterOrEqual）大于等于属性值；7：（InOperator）在属性值中；8：（IsNull）为空；9：（Less）小于属性值；10：（LessOrEqual）小于等于属性值；11（LikeAs）同属性值类似；12：（NotBeginsWith）不以属性值开头；13：（NotBetween）不在属性值之间；14：（NotContains）不包含属性属性值；15：（NotEndsWith）不以属性值结尾；16：（NotEqualTo）不等于属性值；17（NotInOperator）不在属性值之中；18：（NotIsNull）不为空；19（NotLikeAs）不同于属性值

    /**
     * Boxed Integer constants, so each can be passed straight into the Object-typed whereCondition
     * parameter; their values match the numbered list in the whereCondition comment.
     */
    public final static Integer BEGINS_WITH = 0; //（BeginsWith）以属性值开头
    public final static Integer BETWEEN = 1; //属性值，在value1和value2之间
    public final static Integer CONTAINS = 2; //包含属性值
    public final static Integer ENDS_WITH = 3; //以属性值结尾
    public final static Integer EQUAL_TO = 4; //等于属性值
    public final static Integer GREATER = 5; //大于属性值
    public final static Integer GREATER_OR_EQUAL = 6; //GreaterOrEqual: 大于等于；
    public final static Integer IN_OPERATOR = 7; //InOperator: 在属性值中
    public final static Integer IS_NULL = 8; //是否为空
    public final static Integer LESS = 9; //Less 小于
    public final static Integer LESS_OR_EQUAL = 10; //LessOrEqual 	小于等于
    public final static Integer LIKE_AS = 11; //LikeAs同属性值类似
    public final static Integer NOT_BEGINS_WITH = 12; //NotBeginsWith	:不以属性值开头
    public final static Integer NOT_BETWEEN = 13; //NotBetween:不在属性值之间
    public final static Integer NOT_CONTAINS = 14; //NotContains	不包含属性属性值
    public final static Integer NOT_ENDS_WITH = 15; //NotEndsWith	不以属性值结尾
    public final static Integer NOT_EQUAL_TO = 16; //NotEqualTo : 不等于属性值
    public final static Integer NOT_IN_OPERATOR = 17; //NotInOperator	:不在属性值之中
    public final static Integer NOT_IS_NULL = 18; //NotIsNull 不为空
    public final static Integer NOT_LIKE_AS = 19; //NotLikeAs不同于属性值

    /**
     * @param fieldName   属性名
     * @param whereCondition      属性名对应的查询条件
     * @param value1        属性名对应的值
     * @param value2 属性名对应的另外一个值，用于between 或 not between
     */
    public ConditionParams(Object fieldName, Object whereCondition, Object value1, Object value2) {
        // Parameter order here is name, condition, value1, value2, which differs from both the
        // field order and the parcel order; callers passing positional arguments must follow this
        // signature.
        this.fieldName = fieldName;
        this.value1 = value1;
        this.value2 = value2;
        this.whereCondition = whereCondition;
    }

    /**
     * Reads the four values in the exact order writeToParcel wrote them (name, value1, value2,
     * condition); swapping any two reads would shift every later field.
     */
    protected ConditionParams(Parcel in) {
        fieldName = in.readValue(ClassLoader.getSystemClassLoader());
        value1 = in.readValue(ClassLoader.getSystemClassLoader());
        value2 = in.readValue(ClassLoader.getSystemClassLoader());
        whereCondition = in.readValue(ClassLoader.getSystemClassLoader());
    }

    public static final Creator<ConditionParams> CREATOR = new Creator<ConditionParams>() {
        @Override
        public ConditionParams createFromParcel(Parcel in) {
            return new ConditionParams(in);
        }

        @Override
        public ConditionParams[] newArray(int size) {
            return new ConditionParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each value must be a type Parcel.writeValue can marshal, such as String, Integer or a
        // Parcelable; an unsupported type makes writeValue throw a RuntimeException.
        dest.writeValue(fieldName);
        dest.writeValue(value1);
        dest.writeValue(value2);
        dest.writeValue(whereCondition);
    }

    @Override
    public String toString() {
        return "ConditionParams{" +
                "fieldName=" + fieldName +
                ", whereCondition=" + whereCondition +
                ", value1=" + value1 +
                ", value2=" + value2 +
                '}';
    }
}
