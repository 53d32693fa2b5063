package cn.bralevia.kernel.util;

/**
 * byte --> 8位 --> -128 ~ 127
 * short --> 16位 --> -32768 ~ 32767
 * int --> 32位 -- -2147483648~ 2147483647
 * long --> 64位 -- -9223372036854775808 ~ 9223372036854775807
 */
public enum DataType {
	DEFAULT,
	INTEGER,
	LONG,
	DOUBLE,
	STRING,
	DATE,
	TIME,
	DATETIME,
	ENUM;
}
