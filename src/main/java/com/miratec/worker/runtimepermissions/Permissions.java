/*
 * The three possible outcomes of a permission lookup: granted, denied, or no such permission.
 */
package com.miratec.worker.runtimepermissions;

/**
 * 权限结果
 * GRANTED 已授予权限
 * DENIED 授予权限被拒绝
 * NOT_FOUND 未找到权限
 */
enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
