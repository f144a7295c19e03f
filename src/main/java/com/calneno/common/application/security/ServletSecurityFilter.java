/*
 * Screens each request's Cookie header against a fixed list of attack regexes before letting it
 * continue down the servlet filter chain. doFilter reads the header and isMalicious tests it. On a
 * match, logAndBlock reports the client's remote address to IntrusionDetectionSingleton, and
 * sendForbiddenResponse then writes a 403 with a JSON error body. A blocked request never reaches
 * chain.doFilter, and a request with no Cookie header always passes. The static pattern list is
 * shared by all requests.
 */
package com.calneno.common.application.security;

import com.calneno.common.constants.validation.ServerHeaderAttackConstants;
import com.calneno.common.constants.validation.ValidationErrorConstants;
import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;
import com.calneno.common.util.ErrorVOUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletSecurityFilter implements javax.servlet.Filter
{


    // Service classes
    protected final Logger log = LogManager.getLogger(getClass().getName());

    // Attack pattern recognition
    private static final List<Pattern> ATTACK_PATTERNS = Arrays.asList(
        ServerHeaderAttackConstants._SUSPICIOUS_PATTERN_ALPHA,
        ServerHeaderAttackConstants._LOG4J_RCE_PATTERN,
        ServerHeaderAttackConstants._SQL_INJECTION_PATTERN,
        ServerHeaderAttackConstants._COMMAND_INJECTION_PATTERN,
        ServerHeaderAttackConstants._XSS_ATTACK_PATTERN,
        ServerHeaderAttackConstants._DIR_TRAVERSAL_PATTERN,
        ServerHeaderAttackConstants._SHELLSHOCK_PATTERN
    );

    @Override
    public void doFilter(javax.servlet.ServletRequest request, javax.servlet.ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;
        String header = httpRequest.getHeader("Cookie");

        // A missing Cookie header (null) skips scanning entirely, while an empty string is still
        // tested against every pattern.
        if (header != null && isMalicious(header))
        {
            logAndBlock(httpRequest.getRemoteAddr(), header);
            sendForbiddenResponse(httpResponse);
            // Returning here without calling chain.doFilter ends processing, so no later filter or
            // servlet sees the blocked request.
            return;
        }

        chain.doFilter(request, response);
    }

    private boolean isMalicious(String input)
    {
        boolean found = false;
        for (Pattern pattern : ATTACK_PATTERNS)
        {
            // find() accepts a match anywhere in the header, so one suspicious fragment among
            // normal cookies is enough. The loop stops at the first hit in list order.
            if (pattern.matcher(input).find())
            {
                found = true;
                break;
            }
        }
        return found;
    }

    private void sendForbiddenResponse(HttpServletResponse response) throws IOException
    {
        log.warn("Hacking attempt detected - 403 response sent back to caller");
        response.setStatus(HttpServletResponse.SC_FORBIDDEN); // 403 Forbidden response
        // The content type and charset are set before getWriter is called, so the writer encodes
        // the JSON as UTF-8.
        response.setContentType("application/json; charset=UTF-8");
        String json = ErrorVOUtil.generateErrorJSON(ValidationErrorConstants._ERROR_HACKING_ATTEMPT_THWARTED_CODE,
            ValidationErrorConstants._ERROR_HACKING_ATTEMPT_THWARTED_STRING
        );
        response.getWriter().write(json);
    }

    private void logAndBlock(String remoteAddress, String header)
    {
        // Only the address from getRemoteAddr is recorded, which is the client or the last proxy
        // in front of this server.
        IntrusionDetectionSingleton.getInstance().updateMaliciousHeader(remoteAddress);
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException
    {
    }

    @Override
    public void destroy()
    {
    }


}
