/*
 * Empty class with no fields or methods; instances carry no state.
 */
package com.fenvilia.vo;

public class MypostcardVO {
}
