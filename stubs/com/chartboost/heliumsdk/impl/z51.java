// Stand-in for one class of an ad SDK, which is not rebuilt here: FactoryRedSDK reads only its
// static int a, which stays 0.
package com.chartboost.heliumsdk.impl;

public class z51
{
    public static int a;
}
