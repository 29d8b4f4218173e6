// Stand-in for QQ SDK's UiError (the real SDK can't run here); the stand-in reports no errors.
package com.tencent.tauth;

public class UiError {
}
