package com.driver.enterprise.login.data.repository.api;

import com.driver.enterprise.login.data.entities.LoginEntity;
import com.driver.enterprise.login.data.repository.LoginRequest;

import ub.a_2;
import ub.o_2;

import w9.d_2;

/**
 * The continuation argument comes after loginRequest and is supplied by the caller.
 */
public interface LoginService {
  @o_2("login")
  Object logInUser(@a_2 LoginRequest loginRequest, d_2<? super LoginEntity> continuation);
}
