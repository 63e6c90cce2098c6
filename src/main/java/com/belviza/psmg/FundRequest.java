/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.belviza.psmg;

public class FundRequest {
}
