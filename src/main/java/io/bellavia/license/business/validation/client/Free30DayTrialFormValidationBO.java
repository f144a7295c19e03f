package io.bellavia.license.business.validation.client;

import com.calneno.common.application.swing.LDSwingApplicationRuntime;

import io.bellavia.license.application.app.QKISingleton;
import io.bellavia.license.constants.gui.ConstantsElements;
import io.bellavia.license.gui.screens.Screen3a;
import io.bellavia.license.util.TextFieldBorderUtil;
import io.bellavia.license.values.common.UserVO;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

public abstract class Free30DayTrialFormValidationBO {

  /**
   * All five checks always run, with no short-circuit, so every invalid field gets its error
   * border and warning in one pass. The returned object carries only the fields that passed, and
   * the form counts as valid only if all five passed.
   */
  public static UserVO isValid() throws Exception {
    boolean[] v = new boolean[5];
    UserVO userVO = new UserVO();
    Screen3a screen = (Screen3a) LDSwingApplicationRuntime.getSystemJPanelScreensByName(ConstantsElements.SYSTEM_SCREENS[3][0]);
    v[0] = validateFNAME(screen, userVO);
    v[1] = validateLNAME(screen, userVO);
    v[2] = validateEMAIL(screen, userVO);
    v[3] = validatePWD1(screen, userVO);
    v[4] = validatePWD2(screen, userVO);
    userVO.setValid30DayTrialForm(v[0] && v[1] && v[2] && v[3] && v[4]);
    return userVO;
  }

  /**
   * Validates the first name input field and updates the user profile.
   *
   * @param screen The GUI screen containing the first name input field.
   * @param userVO The user value object to be updated with the valid first name.
   * @return True if the first name is valid, false otherwise.
   */
  private static boolean validateFNAME(Screen3a screen, UserVO userVO) throws Exception {
    // When the field is missing or its text is null, this stays false and the error branch runs
    // with that same reference.
    boolean isValid = false;
    JTextField firstName = (JTextField) screen.getField(ConstantsElements.SCREEN_FIELDS[30]);
    if (firstName != null && firstName.getText() != null) {
      isValid = NameFieldValidationBO.isValidFirstName(firstName.getText());
    }
    if (!isValid) {
      TextFieldBorderUtil.setErrorBorder(firstName, true);
      screen.showFNameWarning();
      QKISingleton qki = QKISingleton.getInstance();
      qki.setFreeTrialFNAMEErrorCondition(true);
    } else {
      // Only a value that passed validation is copied into the user object.
      userVO.setFname(firstName.getText());
    }
    return isValid;
  }

  /**
   * Validates the last name input field and updates the user profile.
   *
   * @param screen The GUI screen containing the last name input field.
   * @param userVO The user value object to be updated with the valid last name.
   * @return True if the last name is valid, false otherwise.
   */
  private static boolean validateLNAME(Screen3a screen, UserVO userVO) throws Exception {
    boolean isValid = false;
    JTextField lastName = (JTextField) screen.getField(ConstantsElements.SCREEN_FIELDS[31]);
    if (lastName != null && lastName.getText() != null) {
      isValid = NameFieldValidationBO.isValidLastName(lastName.getText());
    }
    if (!isValid) {
      TextFieldBorderUtil.setErrorBorder(lastName, true);
      screen.showLNameWarning();
      QKISingleton qki = QKISingleton.getInstance();
      qki.setFreeTrialLNAMEErrorCondition(true);
    } else {
      userVO.setLname(lastName.getText());
    }
    return isValid;
  }

  /**
   * Validates the email input field and updates the user profile.
   *
   * @param screen The GUI screen containing the email input field.
   * @param userVO The user value object to be updated with the valid email.
   * @return True if the email is valid, false otherwise.
   */
  private static boolean validateEMAIL(Screen3a screen, UserVO userVO) throws Exception {
    boolean isValid = false;
    JTextField email = (JTextField) screen.getField(ConstantsElements.SCREEN_FIELDS[32]);
    if (email != null && email.getText() != null) {
      isValid = EmailValidationBO.isValidEmail(email.getText());
    }
    if (!isValid) {
      TextFieldBorderUtil.setErrorBorder(email, true);
      screen.showEmailWarning();
      QKISingleton qki = QKISingleton.getInstance();
      qki.setFreeTrialEMAILErrorCondition(true);
    } else {
      userVO.setEmail(email.getText());
    }
    return isValid;
  }

  /**
   * Validates the first password input field and updates the user profile.
   *
   * @param screen The GUI screen containing the password input field.
   * @param userVO The user value object to be updated with the valid password.
   * @return True if the password is valid, false otherwise.
   */
  private static boolean validatePWD1(Screen3a screen, UserVO userVO) throws Exception {
    boolean isValid = false;
    // The password travels as a String here, so the char array from the field is converted before
    // validation and before storing.
    JPasswordField password1 = (JPasswordField) screen.getField(ConstantsElements.SCREEN_FIELDS[33]);
    if (password1 != null && password1.getPassword() != null) {
      isValid = PasswordValidationBO.isValidPassword(String.valueOf(password1.getPassword()));
    }
    // Unlike the other fields, a failure here only sets the border and the error flag, with no
    // warning shown on the screen.
    if (!isValid) {
      TextFieldBorderUtil.setErrorBorder(password1, true);
      QKISingleton qki = QKISingleton.getInstance();
      qki.setFreeTrialPWD1ErrorCondition(true);
    } else {
      userVO.setPassword(String.valueOf(password1.getPassword()));
    }
    return isValid;
  }

  /**
   * Validates if the two password input fields match.
   *
   * @param screen The GUI screen containing the password input fields.
   * @param userVO The user value object (not used in this specific validation).
   * @return True if the passwords match, false otherwise.
   */
  private static boolean validatePWD2(Screen3a screen, UserVO userVO) throws Exception {
    // This re-reads the first field instead of using the result of validatePWD1, so it fails
    // whenever the first password is itself invalid, even if both entries are identical.
    boolean isValid = false;
    JPasswordField password1 = (JPasswordField) screen.getField(ConstantsElements.SCREEN_FIELDS[33]);
    JPasswordField password2 = (JPasswordField) screen.getField(ConstantsElements.SCREEN_FIELDS[34]);
    if (password1 != null && password1.getPassword() != null &&
        password2 != null && password2.getPassword() != null) {
      isValid = PasswordValidationBO.isValidPasswordMatch(String.valueOf(password1.getPassword()),
          String.valueOf(password2.getPassword()));
    }
    // Nothing is written to userVO on success; the password was already stored by validatePWD1.
    if (!isValid) {
      TextFieldBorderUtil.setErrorBorder(password2, true);
      screen.showPWD2Warning();
      QKISingleton qki = QKISingleton.getInstance();
      qki.setFreeTrialPWD2ErrorCondition(true);
    }
    return isValid;
  }

}
