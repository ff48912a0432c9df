/*
 * Declares an empty value class with no fields or methods.
 */
package com.fenvilia.vo;

public class CloudIconLocDetailVO {
}
