/*
 * Empty generic base type parameterized by its own subtype; it declares no members.
 */
package net.rentarex;

public abstract class BaseResponse2 <S extends BaseResponse2>{
}
