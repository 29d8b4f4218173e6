package com.fennevex.ldriver.proxy;

import com.fennevex.common.utils.ConnectivityUtil;
import com.fennevex.ldriver.activity.LDApplication;
import com.fennevex.ldriver.module.ComprehensiveModule;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a presenter in a proxy over its interfaces: each call checks the network first and, with
 * no connection, posts 11001 through ComprehensiveModule instead of calling the presenter.
 */
public class ModifyInternetProxy implements InvocationHandler {
	private Object target;

	public ModifyInternetProxy(Object target) {
		this.target = target;
	}

	public Object bind() {
		return Proxy.newProxyInstance(target.getClass().getClassLoader(),
				target.getClass().getInterfaces(), this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (!ConnectivityUtil.isInternetAvailable(LDApplication.appContext)) {
			ComprehensiveModule.getInstance().notifyNoInternet();
			return null;
		}
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
