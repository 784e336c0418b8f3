package core;

/** Asks for the apps given access to the user's data (answered by a LoadThirdPartySecurityDataResponseDto). */
public class LoadThirdPartySecurityDataRequest {
}
