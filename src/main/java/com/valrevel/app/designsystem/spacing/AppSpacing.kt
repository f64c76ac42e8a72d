package com.valrevel.app.designsystem.spacing
