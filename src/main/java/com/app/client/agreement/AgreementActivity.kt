package com.app.client.agreement

import app.ui.legal.agreement.TextPageActivity
import com.bs.remote.duoneng.R

/** The user agreement page (also UserAgreementActivity). */
class AgreementActivity : TextPageActivity(R.string.mine_user_agreement, R.string.user_agreement)
