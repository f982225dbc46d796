package com.ralnelin.reader.database;

import com.ralnelin.reader.annotation.ConfigField;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Builds table SQL from an entity class, with the columns {@link EntityMapper} reads and writes:
 * one per field of a mapped type, fields marked {@link ConfigField} left out.
 */
public final class SqlBuilder {

	private SqlBuilder() {
	}

	/**CREATE TABLE语句
	 * @param tableName 表名
	 * @param clazz 实体类
	 * @return SQL
	 */
	public static String createTable(String tableName, Class<?> clazz) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : clazz.getDeclaredFields()) {
			if (field.getAnnotation(ConfigField.class) != null) {
				continue;
			}
			String type = columnType(field.getType());
			if (type != null) {
				sql.append(", ").append(field.getName()).append(' ').append(type);
			}
		}
		return sql.append(')').toString();
	}

	private static String columnType(Class<?> clazz) {
		if (clazz.equals(int.class) || clazz.equals(Integer.class)
				|| clazz.equals(long.class) || clazz.equals(Long.class) || clazz.equals(Date.class)) {
			return "INTEGER";
		} else if (clazz.equals(String.class)) {
			return "TEXT";
		} else if (clazz.equals(double.class) || clazz.equals(Double.class)) {
			return "REAL";
		}
		return null;
	}
}
