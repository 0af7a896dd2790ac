/*
 * An empty class in the asset package, with no fields or methods.
 */
package kw.woodnuts.asset;

public class LiziRes {

}
